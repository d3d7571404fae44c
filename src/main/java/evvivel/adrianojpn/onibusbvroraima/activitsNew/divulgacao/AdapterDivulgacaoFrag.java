/*
 * Feeds a RecyclerView of announcements from a Firestore query handed to FirestoreAdapter. Each
 * position's snapshot is decoded to pick one of two row layouts, with or without an image.
 * onBindViewHolder then hands the snapshot to the matching holder, which fills the title, message,
 * author and formatted creation date. A tap on a row's LinearLayoutItemDivulg calls the host's
 * OnSelectedDivulgacaoListener with that snapshot.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.FirestoreAdapter;
import evvivel.adrianojpn.onibusbvroraima.ui.DivulgacaoItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdapterDivulgacaoFrag extends FirestoreAdapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int IMAGEM_COM = 0;
    private final int IMAGEM_SEM = 1;

    /**
     * Listener para pegar o ID
     *
     * **/
    public interface OnSelectedDivulgacaoListener{
        void onSelectedDivulgacao(DocumentSnapshot documentSnapshot, String tipoID);
    }

    private OnSelectedDivulgacaoListener mListener;

    // É obrigatório
    public AdapterDivulgacaoFrag(Query query, OnSelectedDivulgacaoListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The snapshot is decoded only to read the image flag. Null or false gives IMAGEM_SEM, and
        // only an explicit true gives IMAGEM_COM.
        DocumentSnapshot snapshot = getSnapshot(position);
        DivulgacaoItem divulgacaoItem = snapshot.toObject(DivulgacaoItem.class);

        if(Boolean.TRUE.equals(divulgacaoItem.getImagem_possui())) {
            return IMAGEM_COM;
        } else {
            return IMAGEM_SEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The row is inflated against the parent with attachToRoot false, because the RecyclerView
        // attaches the returned view itself.
        if (viewType == IMAGEM_COM) {
            View view = inflater.inflate(R.layout.item2018_divulgacao_frag_comimagem, parent, false);
            return new ViewHolderCOMImagem(view);
        } else if (viewType == IMAGEM_SEM) {
            View view = inflater.inflate(R.layout.item2018_divulgacao_frag_semimagem, parent, false);
            return new ViewHolderSEMImagem(view);
        }
        // getItemViewType returns only IMAGEM_COM or IMAGEM_SEM, so this image layout is a
        // fallback that ordinary binding never reaches.
        View view = inflater.inflate(R.layout.item2018_divulgacao_frag_comimagem, parent, false);
        return new ViewHolderCOMImagem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created for this same view type, so each cast matches its class. Any
        // other type binds nothing.
        switch (holder.getItemViewType()){
            case IMAGEM_COM:
                ViewHolderCOMImagem viewHolderCOMImagem = (ViewHolderCOMImagem) holder;
                viewHolderCOMImagem.bind(getSnapshot(position), mListener);
                break;
            case IMAGEM_SEM:
                ViewHolderSEMImagem viewHolderSEMImagem = (ViewHolderSEMImagem) holder;
                viewHolderSEMImagem.bind(getSnapshot(position), mListener);
                break;
        }
    }

    /**
     * Row for items whose image flag is true. It adds a Glide-loaded image to the text fields both
     * row types share.
     */
    static class ViewHolderCOMImagem extends RecyclerView.ViewHolder{

        private MaterialCardView CardViewImagem;
        private ImageView CircleImageViewInforme;
        private LinearLayout LinearLayoutItemDivulg;
        private TextView TextViewINFORME_Titulo;
        private TextView TextViewINFORME_TextoResumo;
        private TextView TextViewINFORME_DataPublicacao;
        private TextView TextViewINFORME_AutorPublicacao;

        public ViewHolderCOMImagem(View itemView){
            super(itemView);
            CardViewImagem = itemView.findViewById(R.id.CardViewImagem);
            CircleImageViewInforme = itemView.findViewById(R.id.CircleImageViewInforme);
            LinearLayoutItemDivulg = itemView.findViewById(R.id.LinearLayoutItemDivulg);
            TextViewINFORME_Titulo = itemView.findViewById(R.id.TextViewINFORME_Titulo);
            TextViewINFORME_TextoResumo = itemView.findViewById(R.id.TextViewINFORME_TextoResumo);
            TextViewINFORME_DataPublicacao = itemView.findViewById(R.id.TextViewINFORME_DataPublicacao);
            TextViewINFORME_AutorPublicacao = itemView.findViewById(R.id.TextViewINFORME_AutorPublicacao);
        }
        /**
         * Decodes the snapshot again at each bind and keeps the snapshot in the click handler, so
         * the listener receives the document behind this row.
         */
        public void bind(final DocumentSnapshot snapshot,
                         final OnSelectedDivulgacaoListener listener){

            DivulgacaoItem divulgacaoItem = snapshot.toObject(DivulgacaoItem.class);

            Locale locale = Locale.getDefault();
            // Rows with and without an image show the date as day/month/year.
            SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy HH:mm", locale);

            //Publicação
            String pub = divulgacaoItem.getData_criacao() == null ? "" : SDF.format(divulgacaoItem.getData_criacao());


            TextViewINFORME_Titulo.setText(divulgacaoItem.getTitulo());
            TextViewINFORME_TextoResumo.setText(divulgacaoItem.getMensagem());
            TextViewINFORME_AutorPublicacao.setText(divulgacaoItem.getAutor());
            TextViewINFORME_DataPublicacao.setText(pub);

            LinearLayoutItemDivulg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onSelectedDivulgacao(snapshot, "CARDVIEW");
                    }
                }
            });
            // Glide gets the application context, which ties the image request to the app's
            // lifecycle rather than to one screen.
            Glide.with(CircleImageViewInforme.getContext().getApplicationContext())
                    .load(divulgacaoItem.getImagem_url())
                    .into(CircleImageViewInforme);

        }
    }

    /**
     * Row for items without an image flag. It has the same text fields and tap behaviour as
     * ViewHolderCOMImagem but loads no image.
     */
    static class ViewHolderSEMImagem extends RecyclerView.ViewHolder{

        private MaterialCardView CardViewSemImagem;
        private LinearLayout LinearLayoutItemDivulg;
        private TextView TextViewINFORME_Titulo;
        private TextView TextViewINFORME_TextoResumo;
        private TextView TextViewINFORME_DataPublicacao;
        private TextView TextViewINFORME_AutorPublicacao;



        public ViewHolderSEMImagem(View itemView){
            super(itemView);
            CardViewSemImagem = itemView.findViewById(R.id.CardViewSemImagem);
            LinearLayoutItemDivulg = itemView.findViewById(R.id.LinearLayoutItemDivulg);
            TextViewINFORME_Titulo = itemView.findViewById(R.id.TextViewINFORME_Titulo);
            TextViewINFORME_TextoResumo = itemView.findViewById(R.id.TextViewINFORME_TextoResumo);
            TextViewINFORME_DataPublicacao = itemView.findViewById(R.id.TextViewINFORME_DataPublicacao);
            TextViewINFORME_AutorPublicacao = itemView.findViewById(R.id.TextViewINFORME_AutorPublicacao);
        }
        /**
         * Same steps as ViewHolderCOMImagem.bind without the image load: it decodes the snapshot,
         * formats the creation date, fills the text and wires the tap.
         */
        public void bind(final DocumentSnapshot snapshot,
                         final OnSelectedDivulgacaoListener listener){

            DivulgacaoItem divulgacaoItem = snapshot.toObject(DivulgacaoItem.class);

            Locale locale = Locale.getDefault();
            // Day-first pattern, as in ViewHolderCOMImagem.
            SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy HH:mm", locale);

            //Publicação
            String pub = divulgacaoItem.getData_criacao() == null ? "" : SDF.format(divulgacaoItem.getData_criacao());


            TextViewINFORME_Titulo.setText(divulgacaoItem.getTitulo());
            TextViewINFORME_TextoResumo.setText(divulgacaoItem.getMensagem());
            TextViewINFORME_AutorPublicacao.setText(divulgacaoItem.getAutor());
            TextViewINFORME_DataPublicacao.setText(pub);

            LinearLayoutItemDivulg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onSelectedDivulgacao(snapshot, "CARDVIEW");
                    }
                }
            });

        }
    }

}
