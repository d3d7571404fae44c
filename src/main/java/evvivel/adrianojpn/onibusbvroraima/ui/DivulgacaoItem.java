/*
 * Model shaped for Firestore mapping, holding a title, a message, an image URL and image list,
 * visibility flags, an external link, an author, a view count and two timestamps. Every public
 * field also has a getter and setter, so both forms reach the same value; listaImagens,
 * quantidade_vistos and the dates are private and reached only through accessors. Nothing
 * validates values, so any property except the int count may be null.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;
import java.util.List;

public class DivulgacaoItem {

    /**
     * Key strings equal to stored property names here, for queries or updates without literal
     * names.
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

    /**
     * Backed by an int, so a missing count reads as 0 rather than null.
     */
    public int getQuantidade_vistos() {
        return quantidade_vistos;
    }

    public void setQuantidade_vistos(int quantidade_vistos) {
        this.quantidade_vistos = quantidade_vistos;
    }

    public String imagem_url;
    public String mensagem;
    /**
     * Boxed Booleans: an unset flag stays null, so unboxing it in a condition throws
     * NullPointerException.
     */
    public Boolean visivel;
    public Boolean imagem_possui;
    public Boolean visivelFragLinha;
    public String linkExterno;

    public List<String> getListaImagens() {
        return listaImagens;
    }

    public void setListaImagens(List<String> listaImagens) {
        this.listaImagens = listaImagens;
    }

    /**
     * Returned as stored, not copied, so changes made through the returned list alter this item.
     */
    private List<String> listaImagens;
    private int quantidade_vistos;

    public String autor;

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

    public Boolean getVisivelFragLinha() {
        return visivelFragLinha;
    }

    public void setVisivelFragLinha(Boolean visivelFragLinha) {
        this.visivelFragLinha = visivelFragLinha;
    }

    public String getLinkExterno() {
        return linkExterno;
    }

    public void setLinkExterno(String linkExterno) {
        this.linkExterno = linkExterno;
    }
}
