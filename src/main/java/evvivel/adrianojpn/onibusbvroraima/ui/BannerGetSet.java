/*
 * Banner data holder; every field, visivel included, is a plain string.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

public class BannerGetSet {


    public String titulo;
    public String mensagem;
    public String visivel;
    public String urlimagem;


    public BannerGetSet(){

    }
}
