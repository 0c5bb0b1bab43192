/*
 * Shows one match from the local SQLite database. onCreate shows a loading panel and builds a DB
 * object with this activity. actualizaDatos then reads the event id and starting tab from the
 * intent, fills the header from table eventos, loads narration, line-ups and gallery into their
 * lists, and hides the panel. Every query opens its own connection at db.DB_PATH and closes it
 * once the cursor is read. The team ids from the header query are kept in fields so the radio
 * group can reload the line-up for either side. Selecting the live tab asks
 * CalendarioDesLinkEnVivo for a stream and opens CalendarioEnvivo when the stream belongs to this
 * event.
 */
package com.quadania.monarcasmorelia.calendario;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lint's new-API warning is silenced for the whole class; the one status-bar call that needs
 * Lollipop is guarded by the SDK check in onCreate.
 */
@SuppressLint("NewApi") 
public class CalendarioDetalle extends Activity{
	Context context;
	
	private DB db = null;
	/**
	 * Same object as context, kept as Object and handed to each new DB instance.
	 */
	Object this_fragment;
	/**
	 * Team names and ids from the last eventos row read. They start empty, so if the query fails
	 * or finds no row, the radio buttons show blank names and the line-up query uses an empty team
	 * id.
	 */
	private String nombre_l_str = "", nombre_v_str = "", id_l_str="", id_v_str="";
	
	private TabHost tabs;
    private TabHost.TabSpec spec;
	/**
	 * tab_default comes from the num_tab extra; esta_en_tab is the 1-based tab the user was last
	 * on, used to step back off the live tab.
	 */
	private int tab_default, id_evento, esta_en_tab;
	
	/**
	 * Map keys for the narration and line-up row maps built below.
	 */
	public static String KEY_MAM_TIPO="imagen", KEY_MAM_MINUTO="minuto", KEY_MAM_COMENT="comentario";
	public static String KEY_ALINE_NUM="numero", KEY_ALINE_NOMBRE = "nombre", KEY_ALINE_ECAMBIO = "entro_cambio";
	public static String KEY_ALINE_SCAMBIO = "salio_cambio", KEY_ALINE_GOLES = "goles", KEY_ALINE_AMARILLA = "amarilla";
	public static String KEY_ALINE_ROJA ="roja", KEY_ALINE_TITULAR="titular", KEY_ALINE_BANCA="banca";
	public static String KEY_GALE_URL="url";
	
	/**
	 * True on first creation so actualizaDatos builds the five tabs; the reload button sets it
	 * false so a later run does not add them a second time.
	 */
	private boolean si_crear;
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.calendario_detalle);
		context = this;
		this_fragment = this;
		si_crear=true;
		findViewById(R.id.calendario_det_loading_panel_pb).setVisibility(View.VISIBLE);
		// actualizaDatos is not called from this class itself, so the loading panel shown above
		// stays up until something else calls it.
		db = new DB(context,this_fragment);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.fondo_rojo));
		}
		
		ImageButton atras_btn = (ImageButton)findViewById(R.id.calendario_det_regresar_btn);
        
        atras_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
             finish();   
            }
        });
        
        ImageButton reload_btn = (ImageButton)findViewById(R.id.calendario_det_reload_btn);
        
        reload_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// Clearing si_crear before building a new DB keeps a repeat of actualizaDatos from
            	// adding the tabs again; that run only refreshes the views and lists.
            	si_crear = false;
            	
            	db = new DB(context,this_fragment);
    		 
            }
        });
	}

	public void actualizaDatos(){
		// Requires the intent extras id_evento and num_tab; without extras, b is null and this
		// throws before anything is loaded.
		Bundle b = this.getIntent().getExtras(); 
		id_evento = b.getInt("id_evento");
		tab_default = b.getInt("num_tab");
		String ficha_str="",es_cronica_o_prev = "";
	    
	    try {
	    	if(db.checkIfDataBaseExist()){
	    	String ruta_logos = "http://www.club-app.example/media/img/equipos/";
	    	
	        ArrayList<HashMap<String, String>> items_list = new ArrayList<HashMap<String, String>>();
	        items_list.clear();
			
			String SQL = "SELECT id_local, id_visitante, nombre_local, nombre_visitante, logo_local, logo_visitante, "
					+ "goles_local, goles_visitante, ficha_tecnica, estadio, es_pasado FROM eventos WHERE id=?";
			
			// A separate read-write connection per query; the DB object supplies the file path.
			SQLiteDatabase con = SQLiteDatabase.openDatabase(db.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = con.rawQuery(SQL, new String[]{String.valueOf(id_evento)});
			
			// The id is expected to match one row. If several match, each overwrites the views and
			// the last one wins; if none match, every view stays unchanged.
			if (cursor.moveToFirst()){
				do{
					ImageLoader imageLoader = new ImageLoader(context);
					imageLoader.stub_id = 0;
					
					ImageView logo_local_iv = (ImageView)findViewById(R.id.calendario_det_logo_l_iv);
					ImageView logo_visitante_iv = (ImageView)findViewById(R.id.calendario_det_logo_v_iv);
					
					TextView goles_txt = (TextView)findViewById(R.id.calendario_det_goles_txt);
					TextView nombre_l_txt = (TextView)findViewById(R.id.calendario_det_nom_l_txt);
					TextView nombre_v_txt = (TextView)findViewById(R.id.calendario_det_nom_v_txt);
					TextView estadio_txt = (TextView)findViewById(R.id.calendario_det_estadio_txt);
					
					id_l_str = cursor.getString(0);
					id_v_str = cursor.getString(1);
					nombre_l_str = cursor.getString(2);
					nombre_v_str = cursor.getString(3);
					
					imageLoader.DisplayImage(ruta_logos + cursor.getString(4), logo_local_iv);
					imageLoader.DisplayImage(ruta_logos + cursor.getString(5), logo_visitante_iv);
					
					// Scores are joined as text, e.g. goles_local 2 and goles_visitante 1 give "2
					// - 1".
					goles_txt.setText(String.format("%s - %s", cursor.getString(6), cursor.getString(7)));
					nombre_l_txt.setText(cursor.getString(2));
					nombre_v_txt.setText(cursor.getString(3));
					estadio_txt.setText("Estadio "+cursor.getString(9));
					ficha_str = cursor.getString(8);
					// An es_pasado of "1" marks a played match and titles the first tab Crónica;
					// any other value titles it Previo. A null value throws, which the catch below
					// logs.
					if(cursor.getString(10).toString().equals("1")){
						es_cronica_o_prev = "Crónica";
					}else{
						es_cronica_o_prev = "Previo";
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
			con.close();
	    	}
		} catch (Exception e) {
			// Any failure above is only logged; the code after the try still runs with whatever
			// values were set before the failure.
			Log.d("CALENDARIO","ERROR AL CONSULTAR DETALLE CALENDARIO: " + e.toString());
		}
	    TextView nombre_l_txt = (TextView)findViewById(R.id.calendario_det_equi_l_rb);
	    TextView nombre_v_txt = (TextView)findViewById(R.id.calendario_det_equi_v_rb);
	    nombre_l_txt.setText(nombre_l_str);
	    nombre_v_txt.setText(nombre_v_str);
	    TextView cronica_lv = (TextView)findViewById(R.id.calendario_cronica_txt);
	    cronica_lv.setText(ficha_str);
	    
	    mostrarNarracion();
	    // The local team is shown first, matching the radio button checked on the next line.
	    mostrarAlineacion(id_l_str);
	    ((RadioButton)findViewById(R.id.calendario_det_equi_l_rb)).setChecked(true);
	    RadioGroup pestanias_radio = (RadioGroup) findViewById(R.id.calendario_det_aline_rg); 
	    // Each change re-queries alineaciones for the chosen side, using the ids stored from the
	    // header query.
	    pestanias_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	            switch(checkedId){
	              case R.id.calendario_det_equi_l_rb:
	            	  mostrarAlineacion(id_l_str);
	                  break;
	                case R.id.calendario_det_equi_v_rb:
	                	mostrarAlineacion(id_v_str);
	                break;
	            }
	            
	        }
	    });
	    
	    mostrarGaleria();
	    
	    if(si_crear){
	    	// Obteniendo tab host
		    tabs = (TabHost) findViewById(android.R.id.tabhost);
            // setup() is needed before adding tabs because this TabHost is found by id rather than
            // supplied by a TabActivity.
            tabs.setup();
            //Crónica
            spec = tabs.newTabSpec("tab1");
            spec.setContent(R.id.calendario_cronica_tab_ll);
            // The first tab's label depends on es_pasado, so a failed header query leaves it
            // titled with an empty string.
            spec.setIndicator(obtenerTabIndicador(1,es_cronica_o_prev));
            tabs.addTab(spec);
             
            //Narración
            spec = tabs.newTabSpec("tab2");
            spec.setContent(R.id.calendario_narracion_tab_ll);
            spec.setIndicator(obtenerTabIndicador(2,"Narración"));
            tabs.addTab(spec);
             
            //Alineación
            spec = tabs.newTabSpec("tab3");
            spec.setContent(R.id.calendario_alineacion_tab_ll);
            spec.setIndicator(obtenerTabIndicador(3,"Alineación"));
            tabs.addTab(spec);
             
            //Galería
            spec = tabs.newTabSpec("tab4");
            spec.setContent(R.id.calendario_galeria_tab_ll);
            spec.setIndicator(obtenerTabIndicador(4,"Galería"));
            tabs.addTab(spec);
            
            //Envivo
            spec = tabs.newTabSpec("tab5");
            spec.setContent(R.id.calendario_envivo_tab_ll);
            spec.setIndicator(obtenerTabIndicador(5, "En vivo"));
            tabs.addTab(spec);
	    	
            // tab_default is a zero-based index: 0 is Crónica and 4 is En vivo. esta_en_tab counts
            // from 1, so it starts one above the tab that opened.
            tabs.setCurrentTab(tab_default);
            esta_en_tab=tab_default+1;
	    }
        // This is registered on every run and replaces the previous listener. Tabs 1 to 4 record
        // esta_en_tab so the live tab can hand control back.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
            	if(tabId.equals("tab1")){
            		esta_en_tab=1;
            	}
               
               if(tabId.equals("tab2")){
            	   esta_en_tab=2;
               }
               
               if(tabId.equals("tab3")){
            	   esta_en_tab=3;
               }
               if(tabId.equals("tab4")){
            	   esta_en_tab=4;
               }
               if(tabId.equals("tab5")){
            	   // The live tab never stays selected: it jumps back to the last tab, e.g.
            	   // esta_en_tab 3 selects index 2, Alineación, before the stream is checked. That
            	   // change fires this listener again for tab3.
            	   tabs.setCurrentTab(esta_en_tab-1);
            	   
            	   if(DB.existeConectividad(context)){
            		   ArrayList<String> arraylistitem = new ArrayList<String>();
                       arraylistitem.clear();
                       
	            	   try{
	            		// get() waits on this thread for the background task's list, expected as
	            		// [active flag, event id, stream URL].
	            		arraylistitem = new CalendarioDesLinkEnVivo().execute().get();

		                // Reading item 2 here also sends a result with fewer than three items into
		                // the catch, which shows the alert and ends here.
		                Log.d("CALENDARIO DETALLE","es link::"+arraylistitem.get(2));
	            	   }catch(Exception e){
	            		   alerta();
	            		   Log.d("CALENDARIO DETALLE","ERROR AL RECIBIR LIST DE ITEMS ENVIVO");
	            		   return;
	            	   }
	                   
	                   if(arraylistitem.size() > 0){
		                   // The stream opens only if item 0 parses as true (ignoring case) and
		                   // item 1 equals this event id, e.g. ["true", "57", url] with id_evento
		                   // 57. A stream for another match shows the alert instead.
		                   if(Boolean.valueOf(arraylistitem.get(0)) && Integer.parseInt(arraylistitem.get(1))==id_evento ){
		                	   
		                       Intent intent_envivo = new Intent(CalendarioDetalle.this, CalendarioEnvivo.class);
		                       Bundle bund = new Bundle();
		                       // CalendarioEnvivo reads the URL back under the key urlvideo.
		                       bund.putString("urlvideo", arraylistitem.get(2));
		                       intent_envivo.putExtras(bund);
		                       startActivity(intent_envivo);
		                       
		                   } else {
		                	   alerta();
		 		       	    }
	                   }else{
	                	   alerta();
	                   }
            	   }else{
            		   alerta();
            	   }
               }
            };
        });

	    // The panel is hidden only here, at the end of a full run, after all queries and tab
	    // setup.
	    findViewById(R.id.calendario_det_loading_panel_pb).setVisibility(View.GONE);	    
	}
	
	//Genera los inidcadores de los tabs
	public View obtenerTabIndicador(int es_tab, String titulo) {
		  // Builds a fresh view on each call from calendario_detalle_icon_tab. es_tab 1 to 5 picks
		  // the icon; any other value leaves the layout's default background.
		  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View convertView = inflater.inflate(getResources().getLayout(R.layout.calendario_detalle_icon_tab), null);
		  View icon_tab_v = convertView.findViewById(R.id.calendario_det_icon_tab);
		  TextView titulo_tab_txt = (TextView)convertView.findViewById(R.id.calendario_det_titulo_tab);
		  
		  switch(es_tab){
		  	case 1: icon_tab_v.setBackgroundResource(R.drawable.calendario_cronica_pressed); break;
		  	case 2: icon_tab_v.setBackgroundResource(R.drawable.calendario_narracion_pressed); break;
		  	case 3: icon_tab_v.setBackgroundResource(R.drawable.calendario_alineacion_pressed); break;
		  	case 4: icon_tab_v.setBackgroundResource(R.drawable.calendario_galeria_pressed); break;
		  	case 5: icon_tab_v.setBackgroundResource(R.drawable.calendario_envivo_pressed); break;
		  }
		  
		  titulo_tab_txt.setText(titulo);
		  
		  return convertView;
	    }
	
	public void mostrarNarracion(){
		ListView narracion_lv = (ListView)findViewById(R.id.calendario_narracion_lv);
		
		try{
		    
			// If the database file is missing, nothing is queried and the list keeps its previous
			// adapter.
			if(db.checkIfDataBaseExist()){
				
		        ArrayList<HashMap<String, String>> items_mam_list = new ArrayList<HashMap<String, String>>();
		        items_mam_list.clear();
				
				String SQL = "SELECT minuto, id_tipo, comentario FROM minutoaminuto WHERE id_evento=?";
				
				SQLiteDatabase con = SQLiteDatabase.openDatabase(db.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
				Cursor cursor_mam = con.rawQuery(SQL, new String[]{String.valueOf(id_evento)});
				
				// Rows keep query order, since no ORDER BY is given; each row becomes a map of
				// minute, type id and comment under the KEY_MAM_ keys.
				if (cursor_mam.moveToFirst()){
				    do{
				    	HashMap<String, String> dato_mam = new HashMap<String, String>();
						
				    	dato_mam.put(KEY_MAM_MINUTO, cursor_mam.getString(0));
				    	dato_mam.put(KEY_MAM_TIPO, cursor_mam.getString(1));
				    	dato_mam.put(KEY_MAM_COMENT, cursor_mam.getString(2));
						
				    	items_mam_list.add(dato_mam);					    	
				    }while(cursor_mam.moveToNext());
				}
				cursor_mam.close();
				con.close();
				// An event with no narration still gets an adapter over an empty list, replacing
				// any earlier one.
				narracion_lv.setAdapter(new CalendarioMamAdapter(context, items_mam_list));
			}
		}catch(Exception ex){
			 Log.d("CALENDARIO","ERROR EN NARRACION:" + ex.getMessage());
		}
	}
	
	/**
	 * Lists the players of one team in this match; it is called with the local id at load and with
	 * either id from the radio group.
	 */
	public void mostrarAlineacion(String id_equipo){
		try{
			if(db.checkIfDataBaseExist()){
				ListView alineacion_lv = (ListView)findViewById(R.id.calendario_alineacion_lv);
			
		        ArrayList<HashMap<String, String>> items_aline_list = new ArrayList<HashMap<String, String>>();
		        items_aline_list.clear();
				
				String SQL = "SELECT numero_jugador, nombre_jugador, es_titular, es_banca, entro_cambio, salio_cambio, "+
				"goles, amarilla, roja FROM alineaciones "+
				"WHERE id_evento=? AND id_equipo=?";
				
				SQLiteDatabase con_aline = SQLiteDatabase.openDatabase(db.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
				Cursor cursor_aline = con_aline.rawQuery(SQL, new String[]{String.valueOf(id_evento),String.valueOf(id_equipo)});
				
				if (cursor_aline.moveToFirst()){
					do{
						HashMap<String, String> dato_mam = new HashMap<String, String>();
						
				    	// The nine columns map to KEY_ALINE_ keys in select order; flags such as
				    	// es_titular stay as their text values.
				    	dato_mam.put(KEY_ALINE_NUM, cursor_aline.getString(0));
				    	dato_mam.put(KEY_ALINE_NOMBRE, cursor_aline.getString(1));
				    	dato_mam.put(KEY_ALINE_TITULAR, cursor_aline.getString(2));
				    	dato_mam.put(KEY_ALINE_BANCA, cursor_aline.getString(3));
				    	dato_mam.put(KEY_ALINE_ECAMBIO, cursor_aline.getString(4));
				    	dato_mam.put(KEY_ALINE_SCAMBIO, cursor_aline.getString(5));
				    	dato_mam.put(KEY_ALINE_GOLES, cursor_aline.getString(6));
				    	dato_mam.put(KEY_ALINE_AMARILLA, cursor_aline.getString(7));
				    	dato_mam.put(KEY_ALINE_ROJA, cursor_aline.getString(8));
				    	
				    	items_aline_list.add(dato_mam);
					} while(cursor_aline.moveToNext());
				}
				cursor_aline.close();
				con_aline.close();
				alineacion_lv.setAdapter(new CalendarioAlineAdapter(context, items_aline_list));
			}
		}catch(Exception ex){
			 Log.d("CALENDARIO DETALLE","ERROR EN ALINEACION:" + ex.getMessage());
		}
	}
	
	public void mostrarGaleria(){
		try{
			if(db.checkIfDataBaseExist()){
				
			 ListView galeria_lv = (ListView)findViewById(R.id.calendario_galeria_lv);
			    
		     ArrayList<String> items_gale_list = new ArrayList<String>();
		     
		     // Images are looked up by the column id against the event id, one list entry per row.
		     String SQL = "SELECT url FROM eventos_imagenes WHERE id=?";
				
		     SQLiteDatabase con_gale = SQLiteDatabase.openDatabase(db.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			 Cursor cursor_gale = con_gale.rawQuery(SQL, new String[]{String.valueOf(id_evento)});
		     
			 if (cursor_gale.moveToFirst()){
				do{	
					// Each stored file name becomes an absolute URL under the events image folder.
					items_gale_list.add("http://www.club-app.example/media/img/eventos/"+cursor_gale.getString(0));
			    					    	
				}while(cursor_gale.moveToNext());	
				
			 }
			 	cursor_gale.close();
				con_gale.close();
			    galeria_lv.setAdapter(new CalendarioGaleAdapter(context, items_gale_list));
			}
		}catch (Exception e){
			  Log.d("CALENDARIO DETALLE","ERROR EN GALERIA");

		}
	}
	
	/**
	 * Shows the same cancelable message for every live-stream failure: no connectivity, a failed
	 * or short task result, or a stream for another event.
	 */
	public void alerta(){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage("No hay transmisión en vivo activa para este partido.");
        builder1.setCancelable(true);
        builder1.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
	}
	
}
