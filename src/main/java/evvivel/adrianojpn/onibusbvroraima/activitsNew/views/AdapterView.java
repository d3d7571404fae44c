/*
 * Turns each "2018_VIEW" snapshot from the FirestoreAdapter base into a card with title, code,
 * formatted update time and a circular image loaded by Glide. Card clicks go to the
 * OnViewSelectedListener given to the constructor, labelled "VIEW_DETALHES"; ActivityAddView and
 * FragmentView implement that listener.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.FirestoreAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasImagem2018;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdapterView extends FirestoreAdapter<AdapterView.ViewHolder> {

    /**
     * The button string lets one method serve several row actions; bind only ever sends
     * "VIEW_DETALHES".
     */
    public interface OnViewSelectedListener {

        void onViewSelected(DocumentSnapshot snapshot, String button);

    }

    private OnViewSelectedListener mListener;

    public AdapterView(Query query, OnViewSelectedListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item2018_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getSnapshot comes from the FirestoreAdapter base and returns the document at this
        // RecyclerView position.
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CardView CardViewLinha;
        CircleImageView CircleImageViewView;
        TextView LINHA_LINHA;
        TextView LINHA_TITULO;
        TextView LINHA_ATUALIZADO;


        public ViewHolder(View itemView) {
            super(itemView);

            CardViewLinha = itemView.findViewById(R.id.CardViewLinha);
            CircleImageViewView = itemView.findViewById(R.id.CircleImageViewView);
            LINHA_TITULO = itemView.findViewById(R.id.LINHA_TITULO);
            LINHA_LINHA = itemView.findViewById(R.id.LINHA_LINHA);
            LINHA_ATUALIZADO = itemView.findViewById(R.id.LINHA_ATUALIZADO);

        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnViewSelectedListener listener) {

            final LinhasImagem2018 imagem = snapshot.toObject(LinhasImagem2018.class);

            LINHA_TITULO.setText(imagem.getTitulo());
            LINHA_LINHA.setText(imagem.getLinha());

            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            // A missing "data" gives an empty label, and by default Firestore also reads a server
            // timestamp that is still pending as null. Example: 5 March 2018 at 14:07 is shown as
            // "05/03/2018 14:07".
            String currentDateandTime = imagem.getData() == null ? "" : sdf.format(imagem.getData());
            LINHA_ATUALIZADO.setText(currentDateandTime);

            CardViewLinha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the card still takes clicks but nothing happens.
                    if (listener != null) {
                        listener.onViewSelected(snapshot, "VIEW_DETALHES");
                    }
                }
            });

            /** CARREGA IMAGEM COM GLIDE LIBARY */
            Glide.with(CircleImageViewView.getContext())
                    .load(imagem.getUrlimagem())
                    .into(CircleImageViewView);

        }
    }

}
