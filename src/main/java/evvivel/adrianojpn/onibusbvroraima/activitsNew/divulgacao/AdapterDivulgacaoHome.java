/*
 * Shows the results of a Firestore query as a list of announcement rows, using the snapshots that
 * FirestoreAdapter hands out through getSnapshot. Each snapshot is turned into a DivulgacaoItem,
 * and its imagem_possui flag picks between a layout with an image and one without. The view type
 * chosen in getItemViewType then steers both holder creation and binding. Both holders fill in the
 * title, message, author and creation date, and report a tap on the row to the shared listener.
 * Only the image holder also loads imagem_url through Glide.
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
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.FirestoreAdapter;
import evvivel.adrianojpn.onibusbvroraima.ui.DivulgacaoItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdapterDivulgacaoHome extends FirestoreAdapter<RecyclerView.ViewHolder>{

    /**
     * Receives the tapped row's raw snapshot plus a control name; every row in this adapter
     * reports the name "CARDVIEW".
     */
    public interface OnSelectedDivulgacaoListener {
        void onSelectedDivulgacao(DocumentSnapshot itemDivulgacao, String btnName);
    }

    /**
     * These are the view type codes: getItemViewType returns one of them, and onCreateViewHolder
     * and onBindViewHolder switch on the same values, so the two must stay distinct.
     */
    private final int IMAGEM_COM = 0;
    private final int IMAGEM_SEM = 1;

    /**
     * May be null; both holders check it before calling.
     */
    private OnSelectedDivulgacaoListener mListener;


    @Override
    public int getItemViewType(int position) {
        // Boolean.TRUE.equals treats a missing or null imagem_possui like false. For example, a
        // document without the field gets the text-only layout instead of failing on unboxing.
        DivulgacaoItem connect = getSnapshot(position).toObject(DivulgacaoItem.class);
        if (Boolean.TRUE.equals(connect.getImagem_possui())) {
            return IMAGEM_COM;
        } else {
            return IMAGEM_SEM;
        }
    }

    public AdapterDivulgacaoHome(Query query, OnSelectedDivulgacaoListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == IMAGEM_COM) {
            View view = inflater.inflate(R.layout.item2018_divulgacao_comimagem, parent, false);
            return new ViewHolderCOMImagem(view);
        } else if(viewType == IMAGEM_SEM){
            View view = inflater.inflate(R.layout.item2018_divulgacao_semimagem, parent, false);
            return new ViewHolderSEMImagem(view);
        }else{
            View view = inflater.inflate(R.layout.item2018_divulgacao_comimagem, parent, false);
            return new ViewHolderCOMImagem(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's own view type is used, so each cast below matches the class created for
        // that type; the default branch leaves any other holder unbound.
        switch (holder.getItemViewType()) {
            case IMAGEM_COM:
                ViewHolderCOMImagem normalHolder = (ViewHolderCOMImagem) holder;
                normalHolder.bind(getSnapshot(position), mListener);
                break;
            case IMAGEM_SEM:
                ViewHolderSEMImagem itemHolder = (ViewHolderSEMImagem) holder;
                itemHolder.bind(getSnapshot(position), mListener);
                break;
            default:
                break;
        }

    }

    /**
     * Looks up its views once per inflated row; bind refills them each time RecyclerView reuses
     * the row for another position.
     */
    static class ViewHolderCOMImagem extends RecyclerView.ViewHolder {

        private LinearLayout LinearLayoutItemDiv;
        private ImageView CircleImageViewInforme;
        private TextView TextViewINFORME_Titulo;
        private TextView TextViewINFORME_TextoResumo;
        private TextView TextViewINFORME_DataPublicacao;
        private TextView TextViewINFORME_AutorPublicacao;

        public ViewHolderCOMImagem(View view) {
            super(view);
            LinearLayoutItemDiv = view.findViewById(R.id.LinearLayoutItemDiv);
            CircleImageViewInforme = view.findViewById(R.id.CircleImageViewInforme);
            TextViewINFORME_Titulo = view.findViewById(R.id.TextViewINFORME_Titulo);
            TextViewINFORME_TextoResumo = view.findViewById(R.id.TextViewINFORME_TextoResumo);
            TextViewINFORME_DataPublicacao = view.findViewById(R.id.TextViewINFORME_DataPublicacao);
            TextViewINFORME_AutorPublicacao = view.findViewById(R.id.TextViewINFORME_AutorPublicacao);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnSelectedDivulgacaoListener listener) {

            final  DivulgacaoItem item = snapshot.toObject(DivulgacaoItem.class);
            // A null creation time yields an empty string, so a reused row's date view is cleared
            // instead of keeping the previous item's text.
            String data = item.getData_criacao() == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                    .format( item.getData_criacao());


            TextViewINFORME_Titulo.setText(item.getTitulo());
            TextViewINFORME_TextoResumo.setText(item.getMensagem());
            TextViewINFORME_AutorPublicacao.setText(item.getAutor());
            TextViewINFORME_DataPublicacao.setText(data);

            // A new click listener is attached on every bind so it captures this position's
            // snapshot, replacing the one from the row's earlier use.
            LinearLayoutItemDiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                            listener.onSelectedDivulgacao(snapshot, "CARDVIEW");
                    }
                }
            });

            // Loading through the application context ties the request to the app's lifetime
            // rather than the hosting screen's. Glide's into() also cancels any earlier load still
            // aimed at this reused image view.
            Glide.with(CircleImageViewInforme.getContext().getApplicationContext())
                    .load(item.getImagem_url())
                    .into(CircleImageViewInforme);


        }
    }



    /**
     * Row for documents whose imagem_possui is not true: the same text fields and click handling
     * as ViewHolderCOMImagem, with no image view and no Glide load.
     */
    static class ViewHolderSEMImagem extends RecyclerView.ViewHolder {

        private LinearLayout LinearLayoutItemDiv;
        private TextView TextViewINFORME_Titulo;
        private TextView TextViewINFORME_TextoResumo;
        private TextView TextViewINFORME_DataPublicacao;
        private TextView TextViewINFORME_AutorPublicacao;

        public ViewHolderSEMImagem(View view) {
            super(view);
            LinearLayoutItemDiv = view.findViewById(R.id.LinearLayoutItemDiv);
            TextViewINFORME_Titulo = view.findViewById(R.id.TextViewINFORME_Titulo);
            TextViewINFORME_TextoResumo = view.findViewById(R.id.TextViewINFORME_TextoResumo);
            TextViewINFORME_DataPublicacao = view.findViewById(R.id.TextViewINFORME_DataPublicacao);
            TextViewINFORME_AutorPublicacao = view.findViewById(R.id.TextViewINFORME_AutorPublicacao);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnSelectedDivulgacaoListener listener) {

            final  DivulgacaoItem item = snapshot.toObject(DivulgacaoItem.class);
            // Day first, as in the rows with an image, e.g. "05/03/2018 14:30".
            String data = item.getData_criacao() == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                    .format( item.getData_criacao());


            // Fields that are null in the document reach setText as null, which TextView shows as
            // empty text.
            TextViewINFORME_Titulo.setText(item.getTitulo());
            TextViewINFORME_TextoResumo.setText(item.getMensagem());
            TextViewINFORME_AutorPublicacao.setText(item.getAutor());
            TextViewINFORME_DataPublicacao.setText(data);

            LinearLayoutItemDiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the tap does nothing.
                    if (listener != null) {
                        listener.onSelectedDivulgacao(snapshot, "CARDVIEW");
                    }
                }
            });


        }
    }
}
