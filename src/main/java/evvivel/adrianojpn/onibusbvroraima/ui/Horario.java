/*
 * Holds a single time value as an unchecked public string.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

public class Horario {
    public String hora;
}
