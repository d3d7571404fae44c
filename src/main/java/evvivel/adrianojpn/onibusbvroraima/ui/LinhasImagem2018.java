/*
 * Holds a title, line, image URL, a publicar value kept as text, and a date, all private behind
 * getters and setters.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class LinhasImagem2018 {

    private String titulo;
    private String linha;
    private String urlimagem;
    /**
     * Kept as a String, so any text is accepted; nothing here limits its values.
     */
    private String publicar;

    /**
     * Firestore sets this to the server's write time when it is null at write.
     */
    @ServerTimestamp
    private Date data;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public String getUrlimagem() {
        return urlimagem;
    }

    public void setUrlimagem(String urlimagem) {
        this.urlimagem = urlimagem;
    }

    public String getPublicar() {
        return publicar;
    }

    public void setPublicar(String publicar) {
        this.publicar = publicar;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }
}
