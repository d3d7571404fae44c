/*
 * Model shaped for Firestore mapping, holding a title, a message, an image URL, an imagem_possui
 * flag, a visibility flag, an author, a view count, and creation and change timestamps. The text
 * and flag properties are public fields that also have getter and setter pairs. The count and the
 * dates are private.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class Informes2018 {

    /**
     * Constants equal to stored property names, for use as keys in queries or updates.
     */
    public static final String FIELD_TITULO = "titulo";
    public static final String FIELD_IMAGEM_URL = "imagem_url";
    public static final String FIELD_MENSAGEM = "mensagem";
    public static final String FIELD_DATA_VISIVEL = "data_modificacao";
    public static final String FIELD_AUTOR = "autor";
    public static final String FIELD_DATA_MODIFICACAO = "data_modificacao";
    public static final String FIELD_DATA_CRIACAO = "data_criacao";

    public String titulo;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getImagem_url() {
        return imagem_url;
    }

    public void setImagem_url(String imagem_url) {
        this.imagem_url = imagem_url;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public int getQuantidade_vistos() {
        return quantidade_vistos;
    }

    public void setQuantidade_vistos(int quantidade_vistos) {
        this.quantidade_vistos = quantidade_vistos;
    }

    public String imagem_url;
    public String mensagem;
    /**
     * Boxed Booleans stay null when unset, so check for null before unboxing.
     */
    public Boolean visivel;
    public Boolean imagem_possui;

    /**
     * Primitive int, so an absent count is 0.
     */
    private int quantidade_vistos;

    public String autor;

    /**
     * Firestore sets these to the server's write time when they are null at write; set values are
     * kept.
     */
    @ServerTimestamp
    private Date data_criacao;

    @ServerTimestamp
    private Date data_modificacao;

    public Date getData_criacao() {
        return data_criacao;
    }

    public void setData_criacao(Date data_criacao) {
        this.data_criacao = data_criacao;
    }

    public Date getData_modificacao() {
        return data_modificacao;
    }

    public void setData_modificacao(Date data_modificacao) {
        this.data_modificacao = data_modificacao;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public Boolean getVisivel() {
        return visivel;
    }

    public void setVisivel(Boolean visivel) {
        this.visivel = visivel;
    }




    public Boolean getImagem_possui() {
        return imagem_possui;
    }

    public void setImagem_possui(Boolean imagem_possui) {
        this.imagem_possui = imagem_possui;
    }

}
