package evvivel.adrianojpn.onibusbvroraima.ui;

import java.util.Date;

/**
 * A favourite line in Firestore, USUARIODADOS/{uid}/FAVORITOS/{line document id}. data is the
 * time it was added.
 */
public class LinhasFavoritos {

    private String titulo;
    private String linha;
    private Date data;

    public LinhasFavoritos(){

    }

    public String getTitulo() {
        return titulo;
    }

    public String getLinha() {
        return linha;
    }

    public Date getData() {
        return data;
    }
}
