/*
 * Turns the documents a Firestore query yields into RecyclerView rows. The query is handed to the
 * superclass, and getSnapshot supplies the document for each adapter position. onCreateViewHolder
 * inflates one item_linha_pesquisa card per holder. onBindViewHolder passes that position's
 * snapshot, together with the single listener given at construction, to ViewHolder.bind. bind maps
 * the snapshot to a Linhas object and fills the three text views. It then sets two click handlers
 * that send the same snapshot back, each with a different action string.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.FirestoreAdapter;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Binds each line document of 2018_LINHAS to a card with its title, line and update date. Row
 * taps are reported to the listener together with an action string.
 */
public class AdapterLinhas extends FirestoreAdapter<AdapterLinhas.ViewHolder> {

    /**
     * The acao argument is either "LINHA_DETALHES" (the row was tapped) or "LINHA_OPCOES" (the
     * options area was tapped).
     */
    public interface OnSotlicitacaoSelectedListener {
        void onSolicitacaoSelected(DocumentSnapshot linha, String acao);
    }

    /**
     * Shared by every row and may be null; bind checks it on each tap, so with no listener taps do
     * nothing.
     */
    private OnSotlicitacaoSelectedListener mListener;

    public AdapterLinhas(Query query, OnSotlicitacaoSelectedListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent is passed only so the layout params are resolved; attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_linha_pesquisa, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so every bind must overwrite all text and both click handlers;
        // otherwise a reused card would show or report the previous position's document.
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout LinearLayoutItemPesquisa;
        private TextView LINHA_TITULO;
        private TextView LINHA_LINHA;
        private TextView LINHA_ATUALIZADO;
        private LinearLayout LinearLayoutOpcoes;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayoutItemPesquisa = (LinearLayout) itemView.findViewById(R.id.LinearLayoutItemPesquisa);
            LINHA_TITULO            = (TextView) itemView.findViewById(R.id.LINHA_TITULO);
            LINHA_LINHA             = (TextView) itemView.findViewById(R.id.LINHA_LINHA);
            LINHA_ATUALIZADO        = (TextView) itemView.findViewById(R.id.LINHA_ATUALIZADO);
            LinearLayoutOpcoes      = (LinearLayout) itemView.findViewById(R.id.LinearLayoutOpcoes);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnSotlicitacaoSelectedListener listener) {

            // Copies the document's fields into a Linhas object; the text views below read only
            // its title, line and date.
            Linhas linha = snapshot.toObject(Linhas.class);

            LINHA_TITULO.setText(linha.getTitulo());
            LINHA_LINHA.setText(linha.getLinha());
            // The empty branch matters on recycled cards: without it a line with no date would
            // keep the date of whatever line the card showed before.
            if (linha.getData() != null) {
                // The pattern gives a two-digit day and month, a four-digit year and a 24-hour
                // hour, for example "Atualizado em 07/03/2020 14:05".
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                LINHA_ATUALIZADO.setText("Atualizado em " + sdf.format(linha.getData()));
            } else {
                LINHA_ATUALIZADO.setText("");
            }

            // The whole card reports the row's snapshot with "LINHA_DETALHES".
            LinearLayoutItemPesquisa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSolicitacaoSelected(snapshot, "LINHA_DETALHES");
                    }
                }
            });

            // The options area sends the same snapshot as the card, only the action string
            // differs.
            LinearLayoutOpcoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSolicitacaoSelected(snapshot, "LINHA_OPCOES");
                    }
                }
            });
        }
    }
}
