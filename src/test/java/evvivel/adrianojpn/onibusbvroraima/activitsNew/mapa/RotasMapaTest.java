/*
 * Robolectric tests for the route screens of line "l1". ActivityRotas lists street names per
 * direction in two tabs, and ActivityMapa draws the stored GeoPoint routes on a GoogleMap. The
 * helper linha seeds the line with chosen RotaMapaIDA and RotaMapaVOLTA lists. mapa obtains the
 * map through getMapAsync, so each test can inspect polylines, markers, camera, style and type
 * after it acts on bottom bar items, menus, dialogs or a simulated location fix.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.GeoPoint;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetMapaSemRota;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.ActivityRotas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.FragmentRotaIDA;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.FragmentRotaVOLTA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RotasMapaTest extends AppTestBase {

    /**
     * Three fixed points: two outbound and one return. Tests convert them with ponto to compare
     * with map geometry.
     */
    private static final GeoPoint IDA1 = new GeoPoint(2.82, -60.67);
    private static final GeoPoint IDA2 = new GeoPoint(2.83, -60.68);
    private static final GeoPoint VOLTA1 = new GeoPoint(2.84, -60.69);

    /**
     * The first argument becomes RotaMapaIDA and the second RotaMapaVOLTA, so at least two are
     * required. The street lists are always the same.
     */
    private static void linha(Object... rotasMapa) {
        documento("2018_LINHAS/l1", "codigo", "C1", "linha", "101", "titulo", "Centro", "data", new Date(),
                "RotaDeIDA", Arrays.asList("Av. Ville Roy", "Rua Araújo Filho"), "RotaDeVOLTA", Arrays.asList("Av. Ene Garcez"),
                "RotaMapaIDA", rotasMapa[0], "RotaMapaVOLTA", rotasMapa[1]);
    }

    private static GoogleMap mapa(ActivityMapa activity) {
        // A one-element array holds the map, because the callback lambda can only assign to an
        // effectively final reference.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The getMapAsync callback is delivered by the idled main looper. If it has not run, this
        // returns null.
        idle();
        return map[0];
    }

    private static ActivityMapa abrirMapa() {
        return abrir(ActivityMapa.class, ActivityMapa.EXTRA_POST_KEY, "l1");
    }

    /**
     * Converts a Firestore GeoPoint to a map LatLng, so expected points compare equal to Polyline
     * points and the camera target.
     */
    private static LatLng ponto(GeoPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    @Test
    public void routesScreenShowsHeaderAndBothStreetLists() {
        linha(Arrays.asList(IDA1), Arrays.asList(VOLTA1));
        ActivityRotas rotas = abrir(ActivityRotas.class, ActivityRotas.EXTRA_POST_KEY, "l1");
        assertEquals("101", texto(rotas.getWindow().getDecorView(), R.id.TextViewLINHA));
        assertEquals("Centro", texto(rotas.getWindow().getDecorView(), R.id.TextViewTITULODALINHA));
        TabLayout tabs = rotas.findViewById(R.id.TabLayoutApp);
        // Tab 0 is the outbound route and tab 1 the return route.
        assertEquals("Rota de Ida", tabs.getTabAt(0).getText());
        assertEquals("Rota de Volta", tabs.getTabAt(1).getText());

        View ida = fragmento(rotas, FragmentRotaIDA.class).getView();
        RecyclerView ruasIda = ida.findViewById(R.id.recyclerViewRotas);
        assertEquals(2, ruasIda.getAdapter().getItemCount());
        // Row 1 is the second outbound street, which shows the list keeps the stored order.
        assertEquals("Rua Araújo Filho", texto(linha(ruasIda, 1), R.id.TextViewROTA));
        assertTrue(texto(ida, R.id.TextViewAtualizacaoData).length() > 0);
        RecyclerView ruasVolta = fragmento(rotas, FragmentRotaVOLTA.class).getView().findViewById(R.id.recyclerViewRotas);
        assertEquals("Av. Ene Garcez", texto(linha(ruasVolta, 0), R.id.TextViewROTA));
    }

    @Test
    public void mapDrawsBothRoutesAndMovesTheCamera() {
        linha(Arrays.asList(IDA1, IDA2), Arrays.asList(VOLTA1));
        ActivityMapa activity = abrirMapa();
        GoogleMap map = mapa(activity);

        // Both directions are drawn at once: outbound first with the app's azulMapa colour, then
        // the return route in red.
        assertEquals(2, map.getPolylines().size());
        Polyline ida = map.getPolylines().get(0);
        assertEquals(Arrays.asList(ponto(IDA1), ponto(IDA2)), ida.getPoints());
        assertEquals(activity.getResources().getColor(R.color.azulMapa), ida.getColor());
        Polyline volta = map.getPolylines().get(1);
        assertEquals(Collections.singletonList(ponto(VOLTA1)), volta.getPoints());
        assertEquals(Color.RED, volta.getColor());
        // The camera ends up on VOLTA1, the only point of the return route.
        assertEquals(ponto(VOLTA1), map.getCameraPosition().target);
        assertEquals("101", texto(activity.getWindow().getDecorView(), R.id.TextViewLINHA));
    }

    @Test
    public void bottomBarShowsOneDirectionWithNumberedMarkersOrSaysThereIsNone() {
        // An empty return list sets up the "no route" case for the volta action below.
        linha(Arrays.asList(IDA1, IDA2), Collections.emptyList());
        ActivityMapa activity = abrirMapa();
        GoogleMap map = mapa(activity);
        BottomAppBar bar = activity.findViewById(R.id.BottomAppBarMapa);

        // Choosing the outbound direction leaves one polyline, with one marker per point.
        bar.getMenu().performIdentifierAction(R.id.action_mapa_ida, 0);
        assertEquals(1, map.getPolylines().size());
        assertEquals(2, map.getMarkers().size());
        // Markers are numbered from zero, so the first point's title is "0". The second marker
        // sits at IDA2.
        assertEquals("0", map.getMarkers().get(0).getTitle());
        assertEquals(ponto(IDA2), map.getMarkers().get(1).getPosition());
        assertEquals("ROTA DE IDA", ((TextView) activity.findViewById(R.id.TextViewROTA)).getText().toString());

        bar.getMenu().performIdentifierAction(R.id.action_mapa_volta, 0);
        idle();
        // For a direction with no points, no polyline is drawn and the sheet tagged
        // "fragBottSheetMapaSemRota" is shown.
        assertEquals(0, map.getPolylines().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragBottSheetMapaSemRota") instanceof FragBottSheetMapaSemRota);
    }

    @Test
    public void styleDialogAndTypePopupReachTheMap() {
        linha(Arrays.asList(IDA1), Arrays.asList(VOLTA1));
        ActivityMapa activity = abrirMapa();
        GoogleMap map = mapa(activity);

        shadowOf(activity).clickMenuItem(R.id.action_GoogleMaps);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 2 of the style dialog. The toast names the chosen style, and the map's style
        // JSON must contain the asserted colour value.
        dialog.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("Estilo do mapa: Noturno", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMapStyle().getJson().contains("#242f3e"));

        shadowOf(activity).clickMenuItem(R.id.action_TipoMapa);
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The popup's listener is invoked directly with the satellite item, which must set
        // MAP_TYPE_SATELLITE on the map.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_Mapa_Satelite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void locationButtonMovesTheCameraToTheFix() {
        linha(Arrays.asList(IDA1), Arrays.asList(VOLTA1));
        // Location permissions are granted before the activity opens, so the location button can
        // request updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityMapa activity = abrirMapa();
        GoogleMap map = mapa(activity);

        // The button is clicked before the fix is simulated. The fix is delivered to whatever
        // listener the click registered.
        activity.findViewById(R.id.FloatingActionButtonLocalizacao).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(2.8197);
        fix.setLongitude(-60.6733);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // The camera must centre exactly on the fix's coordinates at zoom 16, with a tolerance of
        // 0.01.
        assertEquals(new LatLng(2.8197, -60.6733), map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0.01);
    }
}
