/*
 * Shows one bus line's outbound and return routes on a Google map, fed live from the Firestore
 * document whose ID arrives in the intent extra. onCreate wires the toolbar, the bottom bar menu,
 * the location button and the GPS listener, then asks for the map asynchronously. onStart attaches
 * a snapshot listener that copies the line's two GeoPoint lists into fields and, once the map
 * exists, redraws both routes together. The bottom bar switches to one direction at a time with
 * numbered markers, and the options menu changes the map style or the map type. The chosen style
 * id is kept through recreation in the saved state and reapplied in onMapReady.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.GeoPoint;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetMapaSemRota;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;
import evvivel.adrianojpn.onibusbvroraima.util.SlidingTabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map callback: onMapReady stores the GoogleMap in mMap, and every drawing method
 * checks mMap first because data and user actions can arrive before the map does.
 */
public class ActivityMapa extends AppCompatActivity implements OnMapReadyCallback {
    private static final String TAG = "ActivityMapa";
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private BottomAppBar BottomAppBarMapa;
    private FloatingActionButton FloatingActionButtonLocalizacao;

    /**
     * Set once in onCreate from the intent; used as the document ID inside collection
     * "2018_LINHAS".
     */
    private String mPostKey; // chave do documento da linha
    /**
     * Intent extra key that onCreate reads to obtain mPostKey.
     */
    public static String EXTRA_POST_KEY="KEY_IDUIDPASTA";

    /**
     * Replaced by every snapshot; the polyline click toasts read its title, so they show whatever
     * the latest document held.
     */
    private Linhas linhas = new Linhas();
    private TextView TextViewROTA, TextViewLINHA, TextViewTITULODALINHA;
    private Toolbar toolbar;
    private FirebaseAuth mAuth;
    private FirebaseFirestore mFirestore;
    private DocumentReference documentReference;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    /**
     * Handles of the last drawn polylines; mMap.clear() removes them from the map, and their
     * "IDA"/"VOLTA" tags drive the click toasts.
     */
    private Polyline polylineVOLTA;
    private Polyline polylineIDA;
    /**
     * Start empty and are replaced by the document's lists on each snapshot; the draw methods test
     * for null as well as empty before using them.
     */
    private List<GeoPoint> RotaMapaVOLTA = new ArrayList<>();
    private List<GeoPoint> RotaMapaIDA = new ArrayList<>();


    /**
     * Bundle key under which onSaveInstanceState stores mSelectedStyleId and onCreate reads it
     * back.
     */
    private static final String SELECTED_STYLE = "selected_style";


    /**
     * Created in onCreate and shared by the location button, enableMyLocation and onStop, so
     * removeUpdates cancels the same registration that was requested.
     */
    private LocationListener listener;
    /**
     * Static, so shared by all instances; it holds a fix only inside onLocationChanged, which
     * clears it again before returning.
     */
    private static LatLng PontoLocalizacao;
    private LocationManager locationManager;
    private GoogleMap mMap;

    /**
     * A string resource id used both as the label in the style dialog and as the switch key in
     * setSelectedStyle.
     */
    private int mSelectedStyleId = R.string.style_label_default; // seleciona o menu com o estilo padrão do Google Maps

    // Menu do Google Maps
    private int[] mStyleIds = new int[]{
            R.string.style_label_default,
            R.string.style_label_retro,
            R.string.style_label_night,
            R.string.style_label_grayscale,
            R.string.style_label_no_pois_no_transit
    };


    /**
     * Builds views and listeners only; no line data is read here, since RecuperarDados runs from
     * onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2018_mapa);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Mapa do Trajeto");
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so the action bar exists; the up arrow arrives as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get post key from intent
        mPostKey = getIntent().getStringExtra(EXTRA_POST_KEY);
        // When the extra is absent the toast is shown and the IllegalArgumentException is caught
        // at once by the empty handler, so setup carries on.
        try {
            if (mPostKey == null) {Toast.makeText(getApplicationContext(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        } catch (Exception e){ }

        //Conexão com o Firebase
        mFirestore = FirebaseFirestore.getInstance();
        // Turns on local persistence so snapshots can be served from the on-device cache as well
        // as the server.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build();
        mFirestore.setFirestoreSettings(settings);
        mAuth = FirebaseAuth.getInstance();

        // Initialize Database
        documentReference = mFirestore.collection("2018_LINHAS").document(mPostKey);


        BottomAppBarMapa = (BottomAppBar) findViewById(R.id.BottomAppBarMapa);
        // Swaps the bottom bar's menu for menu_mapa, whose two items each show a single direction.
        BottomAppBarMapa.replaceMenu(R.menu.menu_mapa);
        // Handled ids return true to consume the click; any other id returns false.
        BottomAppBarMapa.setOnMenuItemClickListener(item -> {

            int id = item.getItemId();
            if (id == R.id.action_mapa_ida) {
                AtualizarMapaIDA();
                return true;
            } else  if (id == R.id.action_mapa_volta) {
                AtualizarMapaVOLTA();
                return true;
            }
            return false;
        });

        FloatingActionButtonLocalizacao = (FloatingActionButton) findViewById(R.id.FloatingActionButtonLocalizacao);
        // A click first redraws both routes, which also removes single-direction markers and
        // tapped markers, and then asks for one GPS fix.
        FloatingActionButtonLocalizacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AtualizarMapa_VOLTA_IDA();

                // If neither fine nor coarse location is granted, permissions are requested (API
                // 23 and up only, request code 10) and the click ends; a later click after
                // granting reaches the GPS request.
                if (ActivityCompat.checkSelfPermission(ActivityMapa.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityMapa.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requestPermissions(new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
                    }return;
                }
                // Minimum interval 1000 ms and 0 m distance; the listener removes itself after the
                // first fix, so each click yields one camera move.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
            }});




        TextViewROTA = (TextView) findViewById(R.id.TextViewROTA);
        TextViewLINHA = (TextView) findViewById(R.id.TextViewLINHA);
        TextViewTITULODALINHA = (TextView) findViewById(R.id.TextViewTITULODALINHA);


        // Obter o SupportMapFragment e notificar quando o mapa estiver pronto para ser usado.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later; until then mMap stays null and the draw methods do nothing.
        mapFragment.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each fix moves the camera to zoom 15 on the position and then animates one level in,
        // ending at zoom 16.
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                Log.d(TAG, "locationManager - onLocationChanged");
                PontoLocalizacao = new LatLng(location.getLatitude(), location.getLongitude());
                Toast.makeText(getApplicationContext(),"Localização definida com sucesso!\n " + location.getLongitude() + "\n" + location.getLatitude(), Toast.LENGTH_SHORT).show();
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PontoLocalizacao, 15));
                mMap.animateCamera(CameraUpdateFactory.zoomIn());

                // PontoLocalizacao was assigned just above, so this branch runs on every fix: the
                // field is reset and updates stop after a single location.
                if (PontoLocalizacao != null){
                    PontoLocalizacao = null;
                    locationManager.removeUpdates(listener);
                }
            }
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // Provider status changes are only logged; drawing and camera are untouched.
                switch (status) {
                    case LocationProvider.OUT_OF_SERVICE:
                        Log.i(TAG, "LocationProvider.OUT_OF_SERVICE");
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        Log.i(TAG, "LocationProvider.TEMPORARILY_UNAVAILABLE");
                        break;
                    case LocationProvider.AVAILABLE:
                        Log.i(TAG, "LocationProvider.AVAILABLE");
                        break;
                }
            }
            @Override
            public void onProviderEnabled(String provider) {
                Log.d(TAG, "locationManager - onProviderEnabled");
            }
            @Override
            public void onProviderDisabled(String provider) {
                Log.d(TAG, "locationManager - GPS Desligado");
            }
        };

        // The restored style cannot be applied yet because mMap is still null; onMapReady applies
        // it through setSelectedStyle.
        if (savedInstanceState != null) {
            mSelectedStyleId = savedInstanceState.getInt(SELECTED_STYLE);
        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore at the end of onCreate so a rotation keeps the chosen style.
        outState.putInt(SELECTED_STYLE, mSelectedStyleId);
        super.onSaveInstanceState(outState);
    }




    /**
     * Clears everything on the map, tapped markers included, then draws the return route alone:
     * one marker per point titled with its index from 0 and a red polyline 20 px wide. With three
     * points the markers read "0", "1", "2" and the camera centers on point 2 at zoom 15. An empty
     * or null list opens the no-route bottom sheet instead, and nothing happens while the map is
     * not ready.
     */
    private void AtualizarMapaVOLTA() {
        TextViewROTA.setText("ROTA DE VOLTA");
        Log.d(TAG, "Função chamada - AtualizarMapaIDA()");

        if (mMap != null) {
            try{
                mMap.clear();
            } catch (NullPointerException e){ }

            if (RotaMapaVOLTA != null && RotaMapaVOLTA.size() > 0) {

                // poligono collects every point for the polyline, while marker ends up holding the
                // last point for the camera.
                List<LatLng> poligono = new ArrayList<>();
                LatLng marker = null;

                for (int i =0; i < RotaMapaVOLTA.size(); i++){
                    poligono.add(new LatLng(RotaMapaVOLTA.get(i).getLatitude(), RotaMapaVOLTA.get(i).getLongitude()));
                    marker = new LatLng(RotaMapaVOLTA.get(i).getLatitude(), RotaMapaVOLTA.get(i).getLongitude());
                    mMap.addMarker(new MarkerOptions().position(marker).title(""+i+""));
                }
                // marker is non-null here because the list has at least one element.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker, 15));
                polylineVOLTA = mMap.addPolyline(new PolylineOptions().addAll(poligono).width(20).color(Color.RED));
                polylineVOLTA.setClickable(true);
                polylineVOLTA.setTag("VOLTA");

            } else {
                naoFoiAdicionadoRotaMapa();
            }
        }
    }
    /**
     * Same steps as AtualizarMapaVOLTA but with the outbound list and a cyan polyline tagged
     * "IDA".
     */
    private void AtualizarMapaIDA() {
        TextViewROTA.setText("ROTA DE IDA");
        Log.d(TAG, "Função chamada - AtualizarMapaVOLTA()");


        if (mMap != null) {
            try{
                mMap.clear();
            } catch (NullPointerException e){ }

            if (RotaMapaIDA != null && RotaMapaIDA.size() > 0) {
                List<LatLng> poligono = new ArrayList<>();
                LatLng marker = null;

                for (int i =0; i < RotaMapaIDA.size(); i++){
                    poligono.add(new LatLng(RotaMapaIDA.get(i).getLatitude(), RotaMapaIDA.get(i).getLongitude()));
                    marker = new LatLng(RotaMapaIDA.get(i).getLatitude(), RotaMapaIDA.get(i).getLongitude());
                    mMap.addMarker(new MarkerOptions().position(marker).title(""+i+""));
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker, 15));
                polylineIDA = mMap.addPolyline(new PolylineOptions().addAll(poligono).width(20).color(Color.CYAN));
                polylineIDA.setClickable(true);
                polylineIDA.setTag("IDA");

            } else {
                naoFoiAdicionadoRotaMapa();
            }
        }
    }
    /**
     * Draws both directions without markers: the outbound line first in R.color.azulMapa at width
     * 20, then the return line in red at width 8 on top, so shared streets show the thin red
     * inside the wide line. Each block moves the camera to its last point at zoom 14, so when both
     * exist the return route's last point wins. Unlike the single-direction methods, empty lists
     * show no bottom sheet.
     */
    private void AtualizarMapa_VOLTA_IDA() {
        TextViewROTA.setText("ROTA DE IDA E VOLTA");
        Log.d(TAG, "Função chamada - AtualizarMapa_VOLTA_IDA()");

        if (mMap != null) {
            try{
                mMap.clear();
            } catch (NullPointerException e){ }

            if (RotaMapaIDA != null && RotaMapaIDA.size() > 0) {
                List<LatLng> poligono = new ArrayList<>();
                LatLng marker = null;

                for (int i =0; i < RotaMapaIDA.size(); i++){
                    poligono.add(new LatLng(RotaMapaIDA.get(i).getLatitude(), RotaMapaIDA.get(i).getLongitude()));
                    marker = new LatLng(RotaMapaIDA.get(i).getLatitude(), RotaMapaIDA.get(i).getLongitude());
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker, 14));
                polylineIDA = mMap.addPolyline(new PolylineOptions().addAll(poligono).width(20).color(getResources().getColor(R.color.azulMapa) ));
                polylineIDA.setClickable(true);
                polylineIDA.setTag("IDA");
            }


            if (RotaMapaVOLTA != null && RotaMapaVOLTA.size() > 0) {
                List<LatLng> poligono = new ArrayList<>();
                LatLng marker = null;

                for (int i =0; i < RotaMapaVOLTA.size(); i++){
                    poligono.add(new LatLng(RotaMapaVOLTA.get(i).getLatitude(), RotaMapaVOLTA.get(i).getLongitude()));
                    marker = new LatLng(RotaMapaVOLTA.get(i).getLatitude(), RotaMapaVOLTA.get(i).getLongitude());
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker, 14));
                polylineVOLTA = mMap.addPolyline(new PolylineOptions().addAll(poligono).width(8).color(Color.RED));
                polylineVOLTA.setClickable(true);
                polylineVOLTA.setTag("VOLTA");
            }
        }
    }
    /**
     * Creates a new bottom sheet on every call and shows it under a fixed tag.
     */
    private void naoFoiAdicionadoRotaMapa() {
        FragBottSheetMapaSemRota fragBottSheetMapaSemRota = new FragBottSheetMapaSemRota();
        fragBottSheetMapaSemRota.show(getSupportFragmentManager(), "fragBottSheetMapaSemRota");
    }

    /**
     * Each snapshot replaces linhas and both route lists; the listener fires with the current data
     * first and again on every change to the document.
     */
    protected  void RecuperarDados(){ // Recuperar todos os Dados atualizados
        documentReference.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // A null snapshot (error) and a document that does not exist both fall into the
                // else branch with the same toast.
                if (snapshot != null && snapshot.exists()) {
                    Log.d(TAG, "Dados atuais: " + snapshot.getData());

                    // toObject fills Linhas by matching the document's field names to its
                    // properties.
                    linhas = snapshot.toObject(Linhas.class);
                    Log.d(TAG, "codigo:     "+linhas.getCodigo());
                    Log.d(TAG, "linha:      "+linhas.getLinha());
                    Log.d(TAG, "titulo:     "+linhas.getTitulo());
                    Log.d(TAG, "descricao:  "+linhas.getDescricao());
                    Log.d(TAG, "data:       "+linhas.getData());

                    TextViewLINHA.setText(linhas.getLinha());
                    TextViewTITULODALINHA.setText(linhas.getTitulo());

                    RotaMapaVOLTA = linhas.getRotaMapaVOLTA();
                    RotaMapaIDA = linhas.getRotaMapaIDA();

                    // Before the map is ready the lists are only stored; onMapReady draws them
                    // once mMap is set.
                    if (mMap != null){
                        AtualizarMapa_VOLTA_IDA();
                    }
                } else {
                    Log.d(TAG, "Dados atuais: null");
                    Toast.makeText(getApplicationContext(), "Dados não foram carregados como o esperado [!!!]", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Envolve o contexto com o ViewPump
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates the layout, lets ViewPump
        // intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    //************************************************************************************************
    //************************************************************************************************
    //************************************************************************************************
    //************************************************************************************************
    //                                          FUNCIONAMENTOS PADRÕES DA ACTIVITY`S


    @Override
    public void onStart() {
        super.onStart();
        // The snapshot and the map arrive in either order. The listener redraws only once mMap is
        // set, and onMapReady draws whatever routes are already loaded, so whichever finishes
        // second draws the routes. onStop detaches the listener, so each start attaches it again.
        RecuperarDados();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops GPS requests from the button or enableMyLocation while the activity is not
        // visible; onStart does not restart them.
        locationManager.removeUpdates(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflar o menu; Isso adiciona itens à barra de ação, se estiver presente.
        getMenuInflater().inflate(R.menu.menu_mapa_opt, menu);
        return true;
    }

    /**
     * The up arrow finishes the activity, the style item opens the style dialog, and the map-type
     * item opens a popup anchored to its own toolbar view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lidar com cliques de item de barra de ação aqui. A ação da barra de ação será tratada automaticamente pelo pai.
        // Qualquer que seja o id
        int id = item.getItemId();
        // Lidar com o clicar do item de navegação
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        if (id == R.id.action_GoogleMaps) {
            showStylesDialog();
            return true;
        }

        if (id == R.id.action_TipoMapa) {
            // The menu item's view is looked up by the same id so the popup appears under it.
            PopupMenuCreate(findViewById(R.id.action_TipoMapa));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    //************************************************************************************************
    //************************************************************************************************
    //************************************************************************************************
    //************************************************************************************************
    //                                      FUNCIONAMENTOS DO GOOGLE MAPS
    private void PopupMenuCreate(View view) {
        // Each popup item sets one map type on mMap; if the map is not ready a toast is shown
        // instead, and the click is reported as handled either way.
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.poup_menu_tipomapa, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mMap != null) {
                    int id = item.getItemId();
                    if (id == R.id.action_Mapa_Normal) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        return true;
                    }
                    if (id == R.id.action_Mapa_Hibrido) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        return true;
                    }
                    if (id == R.id.action_Mapa_Terreno) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        return true;
                    }
                    if (id == R.id.action_Mapa_Satelite) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        return true;
                    }
                    if (id == R.id.action_Mapa_Nada) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                        return true;
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "O mapa não foi carregado. Confira a sua conexão com a internet", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Sets the click listeners first, then applies the saved style, draws any routes already
        // loaded, and finally starts location.
        mMap = googleMap;

        mMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                // Processar clique aqui
                if (polyline.getTag().equals("VOLTA")){
                    Toast.makeText(getApplicationContext(), "Trajeto da VOLTA da linha " + linhas.getTitulo(), Toast.LENGTH_LONG).show();
                } else if (polyline.getTag().equals("IDA")){
                    Toast.makeText(getApplicationContext(), "Trajeto de IDA da linha " + linhas.getTitulo(), Toast.LENGTH_LONG).show();
                }

            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Processar clique aqui
                Toast.makeText(getApplicationContext(), "Latitude "+latLng.latitude+"\nLongitude "+latLng.longitude, Toast.LENGTH_LONG).show();
                // Hue 30 matches BitmapDescriptorFactory.HUE_ORANGE; these markers stay until the
                // next redraw calls mMap.clear().
                mMap.addMarker(new MarkerOptions().position(latLng).title("Ponto selecionado").icon(BitmapDescriptorFactory.defaultMarker(30)));
            }
        });
        // The style chosen before the screen was recreated.
        setSelectedStyle();
        // Draws the routes if the snapshot arrived first; if not, the lists are still empty and
        // the snapshot listener draws them later.
        AtualizarMapa_VOLTA_IDA();
        enableMyLocation();
    }

    /**
     * Without fine location permission, hands the request to PermissionUtils with request code 1;
     * otherwise turns on the My Location layer and requests GPS updates every 2000 ms, which the
     * listener stops after the first fix centers the camera.
     */
    private void enableMyLocation() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            mMap.setMyLocationEnabled(true);
            Log.d(TAG, "locationManager Chamado com Sucesso");
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, listener);
        }
    }

    /**
     * Lists the style labels in mStyleIds order so the clicked index maps back to the same array.
     */
    private void showStylesDialog() {
        List<String> styleNames = new ArrayList<>();
        for (int styleId : mStyleIds) {
            styleNames.add(getString(styleId));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.style_choose));

        // Defina os itens e adicione um ouvinte de cliques
        builder.setItems(styleNames.toArray(new CharSequence[styleNames.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the clicked row, so index 2 selects mStyleIds[2], the night
                        // style.
                        mSelectedStyleId = mStyleIds[which];

                        String msg = getString(R.string.style_set_to, getString(mSelectedStyleId));
                        Toast.makeText(ActivityMapa.this.getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, msg);
                        setSelectedStyle();
                    }
                });
        builder.show();
    }

    /**
     * Turns mSelectedStyleId into a MapStyleOptions and applies it; an id not among the cases
     * returns without changing the map.
     */
    private void setSelectedStyle() {
        MapStyleOptions style;



        switch (mSelectedStyleId) {
            case R.string.style_label_retro:
                // Customiza o mapeamento usando um estilo de mapeamento JSON de baixa sobrecarga
                style = MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.mapstyle_retro);
                break;
            case R.string.style_label_night:
                // Personaliza o mapeamento usando um estilo de mapeamento JSON de baixa sobrecarga
                style = MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.mapstyle_night);
                break;
            case R.string.style_label_grayscale:
                // Personaliza o mapeamento usando um estilo de mapeamento JSON de baixa sobrecarga
                style = MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.mapstyle_grayscale);
                break;

            case R.string.style_label_no_pois_no_transit:
                // Estilo JSON embutido que oculta comércios e transporte público
                style = new MapStyleOptions("[" +
                        "  {" +
                        "    \"featureType\":\"poi.business\"," +
                        "    \"elementType\":\"all\"," +
                        "    \"stylers\":[" +
                        "      {" +
                        "        \"visibility\":\"off\"" +
                        "      }" +
                        "    ]" +
                        "  }," +
                        "  {" +
                        "    \"featureType\":\"transit\"," +
                        "    \"elementType\":\"all\"," +
                        "    \"stylers\":[" +
                        "      {" +
                        "        \"visibility\":\"off\"" +
                        "      }" +
                        "    ]" +
                        "  }" +
                        "]");
                break;
            case R.string.style_label_default:
                // Remove json previamente definido
                style = null;
                break;
            default:
                return;
        }
        // If the dialog is used before the map is ready, the choice stays in mSelectedStyleId and
        // onMapReady applies it later.
        if (mMap == null) {
            return;
        }
        // Map styles apply only to the normal map type, so the type is reset first, replacing any
        // type picked from the popup.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setMapStyle(style);
    }

}
