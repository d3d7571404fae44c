/*
 * Carries four text fields of a user's editable profile. Callers fill them through the setters and
 * then write the result of toMap, whose keys are the same as the field names.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's editable data for the Realtime Database node users/<uid>, written as the map of
 * toMap().
 */
public class UserDadosGetSet {

    public String nome;
    public String usuario;
    public String telefone;
    public String sobre;

    public UserDadosGetSet(){

    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setSobre(String sobre) {
        this.sobre = sobre;
    }

    public Map<String, Object> toMap() {
        // Builds a new map on each call with all four keys always present, so a field left unset
        // is put in as null rather than left out.
        Map<String, Object> result = new HashMap<>();
        result.put("nome", nome);
        result.put("usuario", usuario);
        result.put("telefone", telefone);
        result.put("sobre", sobre);
        return result;
    }
}
