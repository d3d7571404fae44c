/*
 * Shows a user's favourite bus lines from a Firestore query as cards, one for each document
 * snapshot that the FirestoreAdapter base supplies. onCreateViewHolder inflates the item layout,
 * and onBindViewHolder fetches the snapshot for the position and passes it with the listener to
 * ViewHolder.bind. bind maps the snapshot to LinhasFavoritos and fills in the title, the line code
 * and the added-on text. Taps are not handled here: the card body and the options area both report
 * back through OnFavoritosSelectedListener with the snapshot and an action string, and the hosting
 * fragment decides what to do.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.FirestoreAdapter;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasFavoritos;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdapterLinhasFavoritosPerfil extends FirestoreAdapter<AdapterLinhasFavoritosPerfil.ViewHolder> {

    /**
     * Callback for taps on a card: acao is "LINHA_DETALHES" for the card body and "LINHA_OPCOES"
     * for the options area, and favorito is the document bound to that card.
     */
    public interface OnFavoritosSelectedListener {
        void onFavoritoSelected(DocumentSnapshot favorito,String acao);
    }

    private OnFavoritosSelectedListener mListener;

    /**
     * The listener may be null; bind still fills the card, but taps then do nothing.
     */
    public AdapterLinhasFavoritosPerfil(Query query, OnFavoritosSelectedListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_linha_favorito_perfil, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout LinearLayoutItemFavo;
        private CardView CardViewLinha;
        private TextView LINHA_TITULO;
        private TextView LINHA_LINHA;
        private TextView LINHA_ATUALIZADO;
        private LinearLayout LinearLayoutOpcoes;

        public ViewHolder(View itemView) {
            super(itemView);
            CardViewLinha           = (CardView) itemView.findViewById(R.id.CardViewLinha);
            LinearLayoutItemFavo    = (LinearLayout) itemView.findViewById(R.id.LinearLayoutItemFavo);
            LINHA_TITULO            = (TextView) itemView.findViewById(R.id.LINHA_TITULO);
            LINHA_LINHA             = (TextView) itemView.findViewById(R.id.LINHA_LINHA);
            LINHA_ATUALIZADO        = (TextView) itemView.findViewById(R.id.LINHA_ATUALIZADO);
            LinearLayoutOpcoes      = (LinearLayout) itemView.findViewById(R.id.LinearLayoutOpcoes);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnFavoritosSelectedListener listener) {

            // Converts the document to the LinhasFavoritos model, whose titulo, linha and data
            // fields feed the three text views below.
            LinhasFavoritos favorito = snapshot.toObject(LinhasFavoritos.class);

            LINHA_TITULO.setText(favorito.getTitulo());
            LINHA_LINHA.setText(favorito.getLinha());
            // If the favourite has no date, formatting it throws NullPointerException and the
            // added-on line is left empty. Otherwise it reads "Adicionado em " followed by the
            // date as dd/MM/yyyy HH:mm in 24-hour time.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                String data = sdf.format(favorito.getData());
                LINHA_ATUALIZADO.setText("Adicionado em "+data);
            } catch (NullPointerException erro){
                LINHA_ATUALIZADO.setText("");
            }

            // Click listener
            LinearLayoutItemFavo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The snapshot and listener are captured at each bind, so a recycled holder
                    // reports the document it was most recently bound to.
                    if (listener != null) {
                        listener.onFavoritoSelected(snapshot, "LINHA_DETALHES");
                    }
                }
            });

            // Click listener
            LinearLayoutOpcoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFavoritoSelected(snapshot, "LINHA_OPCOES");
                    }
                }
            });

        }
    }
}
