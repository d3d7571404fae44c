/*
 * Holds title, line, date, image URL and publicar as public String fields, each with a matching
 * getter and setter.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

public class LinhasImagemGetPost {

    public String titulo;
    public String linha;
    /**
     * Plain text rather than Date, so no server timestamp applies and any format is accepted.
     */
    public String data;
    public String urlimagem;
    public String publicar;

    /**
     * An explicit no-argument constructor, which a reflection-based mapper needs to build
     * instances.
     */
    public LinhasImagemGetPost(){

    }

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
