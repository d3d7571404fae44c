/*
 * Read-side view of a user's Firestore profile. The no-argument constructor and getters give
 * Firestore's object mapping a bean to work with, and the class exposes getters only.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

import java.util.Date;

/**
 * A user's profile in Firestore, USUARIODADOS/{uid}. The dates are written as server
 * timestamps.
 */
public class UsuarioDados {

    private String usuario;
    private String tipo;
    private String email;
    private String useridfire;

    /**
     * These four dates are java.util.Date, the type a Firestore timestamp can be read into.
     */
    private Date dataCriacao;
    private Date dataModificacao;
    private Date dataUltimoAcesso;
    private Date dataAcesso;

    public UsuarioDados(){

    }

    public String getUsuario() {
        return usuario;
    }

    public String getTipo() {
        return tipo;
    }

    public String getEmail() {
        return email;
    }

    public String getUseridfire() {
        return useridfire;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public Date getDataModificacao() {
        return dataModificacao;
    }

    public Date getDataUltimoAcesso() {
        return dataUltimoAcesso;
    }

    public Date getDataAcesso() {
        return dataAcesso;
    }
}
