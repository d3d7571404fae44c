/*
 * Line record shaped for Firestore mapping: code, line, title, description, a server timestamp,
 * six Horarios string lists, IDA and VOLTA route string lists, and two GeoPoint lists for map
 * paths. Each Horarios list is keyed by DOMINGO, SABADO or UTIL combined with BAIRRO or CENTRO.
 * All lists are private and reached only through accessors, which hand back the stored list
 * itself.
 */
package evvivel.adrianojpn.onibusbvroraima.ui;

import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;
import java.util.List;

public class Linhas {


    /**
     * Text properties are public fields with matching getters and setters, so either form reads
     * the same value.
     */
    public String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String linha;

    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public String titulo;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String descricao;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Firestore writes the server's time here when the value is null at write; a set Date is
     * written unchanged.
     */
    @ServerTimestamp
    public Date data;


    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    /**
     * Null when the source had no such list, so check before iterating.
     */
    private List<String> HorariosDOMINGOBAIRRO;

    public List<String> getHorariosDOMINGOBAIRRO() {
        return HorariosDOMINGOBAIRRO;
    }

    /**
     * The setter stores the caller's reference without copying, so later edits to that list show
     * through the getter.
     */
    public void setHorariosDOMINGOBAIRRO(List<String> horariosDOMINGOBAIRRO) {
        HorariosDOMINGOBAIRRO = horariosDOMINGOBAIRRO;
    }

    private List<String> HorariosDOMINGOCENTRO;

    public List<String> getHorariosDOMINGOCENTRO() {
        return HorariosDOMINGOCENTRO;
    }

    public void setHorariosDOMINGOCENTRO(List<String> horariosDOMINGOCENTRO) {
        HorariosDOMINGOCENTRO = horariosDOMINGOCENTRO;
    }

    private List<String> HorariosSABADOBAIRRO;

    public List<String> getHorariosSABADOBAIRRO() {
        return HorariosSABADOBAIRRO;
    }

    public void setHorariosSABADOBAIRRO(List<String> horariosSABADOBAIRRO) {
        HorariosSABADOBAIRRO = horariosSABADOBAIRRO;
    }

    private List<String> HorariosSABADOCENTRO;

    public List<String> getHorariosSABADOCENTRO() {
        return HorariosSABADOCENTRO;
    }

    public void setHorariosSABADOCENTRO(List<String> horariosSABADOCENTRO) {
        HorariosSABADOCENTRO = horariosSABADOCENTRO;
    }

    private List<String> HorariosUTILBAIRRO;

    public List<String> getHorariosUTILBAIRRO() {
        return HorariosUTILBAIRRO;
    }

    public void setHorariosUTILBAIRRO(List<String> horariosUTILBAIRRO) {
        HorariosUTILBAIRRO = horariosUTILBAIRRO;
    }

    private List<String> HorariosUTILCENTRO;

    public List<String> getHorariosUTILCENTRO() {
        return HorariosUTILCENTRO;
    }

    public void setHorariosUTILCENTRO(List<String> horariosUTILCENTRO) {
        HorariosUTILCENTRO = horariosUTILCENTRO;
    }

    /**
     * Route lists keep their stored order; no code here sorts or checks them.
     */
    private List<String> RotaDeVOLTA;

    public List<String> getRotaDeVOLTA() {
        return RotaDeVOLTA;
    }

    public void setRotaDeVOLTA(List<String> rotaDeVOLTA) {
        RotaDeVOLTA = rotaDeVOLTA;
    }


    private List<String> RotaDeIDA;

    public List<String> getRotaDeIDA() {
        return RotaDeIDA;
    }

    public void setRotaDeIDA(List<String> rotaDeIDA) {
        RotaDeIDA = rotaDeIDA;
    }

    /**
     * Each GeoPoint holds a latitude and longitude pair, kept in stored order.
     */
    private List<GeoPoint> RotaMapaVOLTA;

    public List<GeoPoint> getRotaMapaVOLTA() {
        return RotaMapaVOLTA;
    }

    public void setRotaMapaVOLTA(List<GeoPoint> rotaMapaVOLTA) {
        RotaMapaVOLTA = rotaMapaVOLTA;
    }

    private List<GeoPoint> RotaMapaIDA;

    public List<GeoPoint> getRotaMapaIDA() {
        return RotaMapaIDA;
    }

    public void setRotaMapaIDA(List<GeoPoint> rotaMapaIDA) {
        RotaMapaIDA = rotaMapaIDA;
    }

}
