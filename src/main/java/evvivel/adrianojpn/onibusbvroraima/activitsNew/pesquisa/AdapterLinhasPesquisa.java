/*
 * Turns a list of Linhas into RecyclerView cards and filters it by a text query. It keeps two
 * references: linhasList, the full list passed in and shared with the caller, and
 * linhasListFiltered, which the rows, the count and the clicks all read. Both start as the same
 * object. Each getFilter call builds a new Filter whose result replaces linhasListFiltered on the
 * main thread, and an empty query points it back at linhasList. Taps on a row send the shown
 * Linhas to the LinhaSelecionadaAdapterListener.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.pesquisa;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterLinhasPesquisa extends RecyclerView.Adapter<AdapterLinhasPesquisa.MyViewHolder> implements Filterable{
    
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so additions the caller makes are visible
     * here.
     */
    private List<Linhas> linhasList = new ArrayList<>();
    /**
     * The list currently shown. It is the same object as linhasList until a non-empty query builds
     * a separate list; after that, the caller's changes appear only when the filter runs again.
     */
    private List<Linhas> linhasListFiltered;
    private LinhaSelecionadaAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public CardView CardViewLinha;
        public LinearLayout LinearLayoutItemPesquisa;
        public TextView LINHA_TITULO, LINHA_LINHA;
        public TextView LINHA_ATUALIZADO;
        public LinearLayout LinearLayoutOpcoes;
        
        public MyViewHolder(View view){
            super(view);
            CardViewLinha = view.findViewById(R.id.CardViewLinha);
            LinearLayoutItemPesquisa = view.findViewById(R.id.LinearLayoutItemPesquisa);
            LINHA_TITULO = view.findViewById(R.id.LINHA_TITULO);
            LINHA_LINHA = view.findViewById(R.id.LINHA_LINHA);
            LINHA_ATUALIZADO = view.findViewById(R.id.LINHA_ATUALIZADO);
            LinearLayoutOpcoes = view.findViewById(R.id.LinearLayoutOpcoes);

            LinearLayoutItemPesquisa.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // getAdapterPosition gives the holder's current row in linhasListFiltered, so
                    // the object passed is the one shown, even after the list has changed.
                    listener.onContactSelected(linhasListFiltered.get(getAdapterPosition()));
                }
            });

            LinearLayoutOpcoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onContactSelected(linhasListFiltered.get(getAdapterPosition()));
                    }
                }
            });
        }
    
    }

    /**
     * Callback for a row tap; the activity implements it to open the options sheet for the chosen
     * line.
     */
    public interface LinhaSelecionadaAdapterListener{
        void onContactSelected(Linhas contact);
    }

    public AdapterLinhasPesquisa(Context context, List<Linhas> linhasList, LinhaSelecionadaAdapterListener listener){
        this.context = context;
        this.listener = listener;
        this.linhasList = linhasList;
        this.linhasListFiltered = linhasList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linha_pesquisa, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Linhas linha = linhasListFiltered.get(position);
        holder.LINHA_TITULO.setText(linha.getTitulo());
        holder.LINHA_LINHA.setText(linha.getLinha());

        // The pattern gives day/month/four-digit year followed by 24-hour time, formatted with the
        // device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        // getData must return a non-null value that SimpleDateFormat can format, such as a Date.
        String currentDate = sdf.format(linha.getData());
        holder.LINHA_ATUALIZADO.setText("Atualizado em "+currentDate);

    }

    @Override
    public int getItemCount() {
        return linhasListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The result goes to the list shown only in publishResults, on the main thread.
                List<Linhas> resultado;
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself, so later edits by the
                    // caller show again without refiltering.
                    resultado = linhasList;
                } else {
                    List<Linhas> filteredList = new ArrayList<>();
                    for (Linhas row : linhasList) {
                        // busca por titulo, linha ou codigo; senao, pelas rotas de ida e volta
                        if (!row.getTitulo().toUpperCase().contains(charString.toUpperCase())
                                && !row.getLinha().toUpperCase().contains(charString.toUpperCase())
                                && !row.getCodigo().toUpperCase().contains(charString.toUpperCase())){

                            // The route search runs only when both the ida and volta routes are
                            // present and non-empty, so a line that has only one route is left out
                            // here.
                            if (row.getRotaDeVOLTA() != null && row.getRotaDeIDA() != null && row.getRotaDeVOLTA().size() > 0 && row.getRotaDeIDA().size() > 0){
                                Log.d("AdapterPesquisa","------------  Acessou Pesquisa por Rota da Linha  ------------");

                                Log.d("AdapterPesquisa","Tamanho getRotaDeIDA   "+row.getRotaDeIDA().size());
                                Log.d("AdapterPesquisa","Tamanho getRotaDeVOLTA "+row.getRotaDeVOLTA().size());

                                Log.d("AdapterPesquisa","row.getRotaDeIDA().toString().toUpperCase() "+row.getRotaDeIDA().toString().toUpperCase());
                                Log.d("AdapterPesquisa","row.getRotaDeIDA().toString().toUpperCase() "+row.getRotaDeVOLTA().toString().toUpperCase());

                                // Matches against the text form of each route collection, so a
                                // query that appears anywhere in the ida or volta text selects the
                                // line.
                                if (row.getRotaDeIDA().toString().toUpperCase().contains(charString.toUpperCase()) || row.getRotaDeVOLTA().toString().toUpperCase().contains(charString.toUpperCase())){
                                    filteredList.add(row);
                                }
                            }

                        } else {
                            Log.d("AdapterPesquisa","------------  Acessou Pesquisa por Titulo | Linha | Codigo ------------");
                            filteredList.add(row);
                        }
                    }
                    resultado = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast expects an ArrayList; both the list the activity passes in and
                // filteredList are ArrayList instances.
                linhasListFiltered = (ArrayList<Linhas>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
