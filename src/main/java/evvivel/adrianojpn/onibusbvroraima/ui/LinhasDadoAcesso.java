/*
 * Holds one line's access counter and its identifying text. Firestore maps it to and from a
 * document through the no-argument constructor and the getter/setter pairs, whose names match the
 * stored field names such as quantidade_acesso.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

/**
 * How many times a line was opened, in Firestore, 2018_ACESSO_LINHAS/{line document id}.
 */
public class LinhasDadoAcesso {

    /**
     * This is a primitive int, so it reads as 0 when the document lacks the field.
     */
    private int quantidade_acesso;
    private String titulo;
    private String codigo;
    private String linha;

    public LinhasDadoAcesso(){

    }

    public int getQuantidade_acesso() {
        return quantidade_acesso;
    }

    public void setQuantidade_acesso(int quantidade_acesso) {
        this.quantidade_acesso = quantidade_acesso;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }
}
