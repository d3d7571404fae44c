package evvivel.adrianojpn.onibusbvroraima.ui;

/**
 * A line's information in the Realtime Database, LINHASDADOS/<codigo>/Informacoes. Every field
 * is a public String, written and read under its own name.
 */
public class LinhasDadosFire {

    public String codigo;
    public String linha;
    public String titulo;
    public String descricao;
    public String data;

    public LinhasDadosFire(){

    }
}
