/*
 * String-only holder; unlike the other fields, urlimagem starts non-null, as an empty string.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

public class InformesGetSet {

    public String titulo;
    public String mensagem;
    public String visivel;


    public InformesGetSet(){

    }

    public String urlimagem = "";
}
