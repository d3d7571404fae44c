/*
 * Feeds a RecyclerView with informe documents supplied by a FirestoreAdapter query, using two row
 * layouts. getItemViewType reads each document's imagem_possui flag to pick the row kind, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder passes that row's
 * snapshot to the holder's bind method. bind fills the title, message, author and formatted
 * creation date, and only the image row also loads a picture. A tap on either row kind is reported
 * to the caller's listener with the snapshot and the tag "CARDVIEW".
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.informes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.FirestoreAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import evvivel.adrianojpn.onibusbvroraima.ui.Informes2018;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdapterInformes extends FirestoreAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. Their values only need to differ and to match across getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private final int IMAGEM_COM = 0;
    private final int IMAGEM_SEM = 1;
    /**
     * Can be null; each row's click handler checks for that and then does nothing.
     */
    private OnSelectedInformeListener mListener;

    public interface OnSelectedInformeListener {
        void onSelectedInforme(DocumentSnapshot document, String btnSelected);
    }

    public AdapterInformes(Query query, OnSelectedInformeListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // Deserializes the whole document just to read one flag. TRUE selects the image layout;
        // false or null both select the plain layout.
        Informes2018 informes2018 = getSnapshot(position).toObject(Informes2018.class);
        if (Boolean.TRUE.equals(informes2018.getImagem_possui())) {
            return IMAGEM_COM;
        } else {
            return IMAGEM_SEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // Each type code gets its own layout and holder class, and onBindViewHolder's casts depend
        // on this pairing.
        if (viewType == IMAGEM_COM) {
            view = inflater.inflate(R.layout.item2018_informes_comimagem, parent, false);
            return new ViewHolderCOMImagem(view);
        } else {
            view = inflater.inflate(R.layout.item2018_informes_semimagem, parent, false);
            return new ViewHolderSEMImagem(view);
        }
    }//fecha onCreateViewHolder


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The casts hold because RecyclerView only hands back a holder that onCreateViewHolder
        // built for this same view type.
        switch (holder.getItemViewType()) {
            case IMAGEM_COM:
                ((ViewHolderCOMImagem) holder).bind(getSnapshot(position), mListener);
                break;
            case IMAGEM_SEM:
                ((ViewHolderSEMImagem) holder).bind(getSnapshot(position), mListener);
                break;
        }
    }


    /**
     * Row holder for documents flagged as having an image; it adds a circular image view to the
     * text fields of the plain row.
     */
    static class ViewHolderCOMImagem extends RecyclerView.ViewHolder {
        private MaterialCardView CardViewImagem;
        private CircleImageView CircleImageViewInforme;
        private LinearLayout LinearLayoutItemCard;
        private TextView TextViewINFORME_Titulo;
        private TextView TextViewINFORME_TextoResumo;
        private TextView TextViewINFORME_DataPublicacao;
        private TextView TextViewINFORME_AutorPublicacao;

        public ViewHolderCOMImagem(View view) {
            super(view);
            CardViewImagem = (MaterialCardView) view.findViewById(R.id.CardViewImagem);
            CircleImageViewInforme = (CircleImageView) view.findViewById(R.id.CircleImageViewInforme);
            LinearLayoutItemCard = (LinearLayout) view.findViewById(R.id.LinearLayoutItemCard);
            TextViewINFORME_Titulo = (TextView) view.findViewById(R.id.TextViewINFORME_Titulo);
            TextViewINFORME_TextoResumo = (TextView) view.findViewById(R.id.TextViewINFORME_TextoResumo);
            TextViewINFORME_DataPublicacao = (TextView) view.findViewById(R.id.TextViewINFORME_DataPublicacao);
            TextViewINFORME_AutorPublicacao = (TextView) view.findViewById(R.id.TextViewINFORME_AutorPublicacao);
        }

        /**
         * Fills the row from the snapshot and wires the tap. Because the holder is recycled, every
         * value and the click handler are set again on each bind.
         */
        public void bind(final DocumentSnapshot snapshot, final OnSelectedInformeListener listener) {


            Informes2018 informes2018 = snapshot.toObject(Informes2018.class);
            // Day-first date pattern, the same in both row kinds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            String dateStringData_publi = informes2018.getData_criacao() == null ? "" : simpleDateFormat.format(informes2018.getData_criacao());


            TextViewINFORME_Titulo.setText(informes2018.getTitulo());
            TextViewINFORME_TextoResumo.setText(informes2018.getMensagem());
            TextViewINFORME_AutorPublicacao.setText(informes2018.getAutor());
            TextViewINFORME_DataPublicacao.setText(dateStringData_publi);


            // setOnClickListener replaces the previous handler, so a recycled row reports the
            // snapshot it currently shows and not an earlier one.
            LinearLayoutItemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectedInforme(snapshot, "CARDVIEW");
                    }
                }
            });

            // Glide is keyed to the image view's context and loads the document's imagem_url into
            // the circle on every bind.
            Glide.with(CircleImageViewInforme.getContext()).load(informes2018.getImagem_url())
                    .into(CircleImageViewInforme);

        }//fim do metodo bind
    }//fecha class ViewHolderCOMImagem


    /**
     * Row holder for documents whose flag is false or missing; it has no image view.
     */
    static class ViewHolderSEMImagem extends RecyclerView.ViewHolder {
        private MaterialCardView CardViewSemImagem;
        private LinearLayout LinearLayoutItemCard;
        private TextView TextViewINFORME_Titulo;
        private TextView TextViewINFORME_TextoResumo;
        private TextView TextViewINFORME_DataPublicacao;
        private TextView TextViewINFORME_AutorPublicacao;

        public ViewHolderSEMImagem(View view) {
            super(view);
            CardViewSemImagem = (MaterialCardView) view.findViewById(R.id.CardViewSemImagem);
            LinearLayoutItemCard = (LinearLayout) view.findViewById(R.id.LinearLayoutItemCard);
            TextViewINFORME_Titulo = (TextView) view.findViewById(R.id.TextViewINFORME_Titulo);
            TextViewINFORME_TextoResumo = (TextView) view.findViewById(R.id.TextViewINFORME_TextoResumo);
            TextViewINFORME_DataPublicacao = (TextView) view.findViewById(R.id.TextViewINFORME_DataPublicacao);
            TextViewINFORME_AutorPublicacao = (TextView) view.findViewById(R.id.TextViewINFORME_AutorPublicacao);

        }

        /**
         * Same steps as the image row's bind, without the Glide load.
         */
        public void bind(final DocumentSnapshot snapshot, final OnSelectedInformeListener listener) {


            Informes2018 informes2018 = snapshot.toObject(Informes2018.class);
            // Day first, then month and year, with a 24-hour clock.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            String dateStringData_publi = informes2018.getData_criacao() == null ? "" : simpleDateFormat.format(informes2018.getData_criacao());


            TextViewINFORME_Titulo.setText(informes2018.getTitulo());
            TextViewINFORME_TextoResumo.setText(informes2018.getMensagem());
            TextViewINFORME_AutorPublicacao.setText(informes2018.getAutor());
            TextViewINFORME_DataPublicacao.setText(dateStringData_publi);


            LinearLayoutItemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectedInforme(snapshot, "CARDVIEW");
                    }
                }
            });

        }//fim do metodo bind
    }//fecha class ViewHolderSEMImagem
}//fecha class AdapterInformes
