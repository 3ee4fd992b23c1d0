/*
 * Keeps a local SQLite copy of events, campaigns, forms with their sections, groups and questions,
 * clients, notifications, buyer tasks, giveaways and activation points, and stores the user's
 * answers, photos and check records until they are marked as sent. Each public method gets the
 * helper's database from getWritableDatabase, runs one insert, update, delete or query built by
 * string concatenation, and most of them close the handle before returning. Answers, images and
 * notifications carry an estatus text that starts at "0" when written and is changed by the
 * update*Estatus methods; the count and listing queries filter on it. Forms are read through the
 * join formulario → formulario_seccion → grupo → pregunta, and answers are found by pregunta_id
 * together with evento_usuario_id. A version change drops and recreates every table.
 */
package com.mimetro.procurIT.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mimetro.procurIT.globals.MetodosRepo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Many methods read results by column position (getString(3), select * and the like), so the
 * column order of each CREATE TABLE in onCreate and of each SELECT list is part of the contract:
 * inserting a column in the middle shifts every later index those methods read.
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file and calls
     * onUpgrade when this one is higher, which drops and rebuilds every table. Raising it
     * therefore erases all locally saved answers, images and check records on the device.
     */
    private static final int DATABASE_VERSION = 34;

    // Database Name
    private static final String DATABASE_NAME = "monitorBTL";

    // Tablas
    private static final String TABLE_EVENTO = "tbl_eventos";
    private static final String TABLE_EVENTO_TIPO = "tbl_evento_tipo";
    private static final String TABLE_CAMPANA = "tbl_campana";
    private static final String TABLE_FORMULARIO = "tbl_formulario";
    private static final String TABLE_FORMULARIO_SECCION = "tbl_formulario_seccion";
    private static final String TABLE_GRUPO = "tbl_grupo";
    private static final String TABLE_PREGUNTA = "tbl_pregunta";
    private static final String TABLE_CIENTES = "tbl_clientes";
    private static final String TABLE_FORMULARIO_CAMPANA = "tbl_formulario_campana";
    private static final String TABLE_EVENTO_USUARIO_RESPUESTAS = "tbl_evento_usuario_respuestas";
    private static final String TABLE_EVENTO_USUARIO = "tbl_evento_usuario";
    private static final String TABLE_IMAGENES = "tbl_imagenes";
    private static final String TABLE_CAMPANA_ELEMENTO = "tbl_campana_elemento";
    private static final String TABLE_NOTIFICACIONES = "tbl_notificaciones";
    /**
     * The buyer-task table is named tbl_comprador; addTareasComprador, getTareasComprador,
     * deleteTarea and existRegisterTareas all reach it through this constant.
     */
    private static final String TABLE_TAREAS_COMPRADOR = "tbl_comprador";
    private static final String TABLE_CONFIGURACION_CHECKS = "tbl_configuracion_checks";
    private static final String TABLE_GIVEAWAYS = "tbl_giveaways";
    private static final String TABLE_PUNTOS_ACTIVACION = "tbl_puntos_activacion";

    //Campos tabla
    private static final String KEY_ID ="id";
    /**
     * onCreate builds almost every table with the generic KEY_ID and KEY_NOMBRE, so these two also
     * name the id and nombre columns of tables whose own constants further down hold the same text
     * and can be used interchangeably.
     */
    private static final String KEY_NOMBRE ="nombre";
    private static final String KEY_FECHA ="fecha";
    /**
     * getAllEventos lists events whose value here is 1 and getAllFormulariosEnviados lists those
     * with 2; updateEstatusIdEvento moves an event from the first list to the second by writing 2.
     */
    private static final String KEY_EVENTO_ESTATUS_ID ="evento_estatus_id";
    private static final String KEY_EVENTO_TIPO_ID ="evento_tipo_id";
    /**
     * Read back alone by getTipoEvento, which returns "0" when the event id matches no row.
     */
    private static final String KEY_EVENTO_TIPO_ESPECIAL ="evento_tipo_especial";
    private static final String KEY_CAMPANA_ID ="campana_id";
    private static final String KEY_ESTADO_ID ="estado_id";
    private static final String KEY_LATITUD ="latitud";
    private static final String KEY_LONGITUD ="longitud";
    /**
     * addEventos fills this column from getFormularioId(), and both event listings hand it back as
     * the event's form id.
     */
    private static final String KEY_EVENTO_FORMULARIO_ENCUESTA_ID ="formulario_encuesta_id";
    private static final String KEY_PUNTO_ACTIVACION_ID ="punto_activacion_id";
    private static final String KEY_EVENTO_NOTA ="evento_nota";

    //Campos tabla evento tipo
    private static final String KEY_ID_EVENTO_TIPO ="id";
    private static final String KEY_NOMBRE_EVENTO_TIPO ="nombre";

    //Campos tabla campana
    private static final String KEY_ID_CAMPANA ="id";
    private static final String KEY_NOMBRE_CAMPANA ="nombre";
    /**
     * Shared by tbl_campana and tbl_formulario_seccion; the form-question joins use it as
     * fs.formulario_id.
     */
    private static final String KEY_FORMULARIO_ID ="formulario_id";
    private static final String KEY_MARCA ="marca";
    private static final String KEY_EMPAQUE ="empaque";
    private static final String KEY_TARGET ="target";
    private static final String KEY_VIGENCIA ="vigencia";
    private static final String KEY_COREIDEA ="coreidea";
    private static final String KEY_MECANICA ="mecanica";
    private static final String KEY_PERFIL_EQUIPO ="perfil_equipo";
    private static final String KEY_PUNTOS_ACTIVACION ="puntos_activacion";
    private static final String KEY_IMPACTOS_TOTALES ="impactos_totales";
    private static final String KEY_CANTIDAD_PUNTOS ="cantidad_puntos";
    private static final String KEY_IMPACTOS_PUNTO ="impactos_punto";
    private static final String KEY_CLIENTE_ID ="cliente_id";

    //Campos tabla formulario
    private static final String KEY_ID_FORMULARIO ="id";
    private static final String KEY_NOMBRE_FORMULARIO ="nombre";
    private static final String KEY_FECHA_CREADO ="fecha_creado";
    private static final String KEY_FECHA_MODIFICADO ="fecha_modificado";
    private static final String KEY_FORMULARIO_ESTATUS_ID ="formulario_estatus_id";
    private static final String KEY_FORMULARIO_TIPO_ID ="formulario_tipo_id";

    //Campos tabla cliente
    private static final String KEY_CLIENTES_ID ="id";
    private static final String KEY_CLIENTES_NOMBRE ="nombre";
    private static final String KEY_CLIENTES_RUTA_LOGO ="ruta_logo";
    private static final String KEY_CLIENTES_RUTA_LOGO_THUMBNAIL ="ruta_logo_thumbnail";
    /**
     * Stored on each client row and read back by getRegistrarAdicionalesParam; this pair of column
     * names is mixed case, which SQLite matches without regard to case.
     */
    private static final String KEY_REGISTRAR_ADICIONAL_PARAM ="registrarAdicionalesParam";
    private static final String KEY_LABEL_EVENTO_PARAM ="labelEventoParam";

    //Campos tabla evento usuario respuesta
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_ID ="id";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID ="pregunta_id";
    /**
     * Each answer type has its own column in tbl_evento_usuario_respuestas; respuestaUsuario and
     * addUsuarioRespuesta choose one of them from the question type, and the other answer columns
     * of that row stay null.
     */
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO ="texto";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO ="entero";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN ="boolean";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT ="float";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_TIME ="time";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_DATE ="date";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME ="datetime";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_DATA ="data";
    /**
     * The one BLOB answer column; image-type answers (types 8, 9 and 17) are written to and read
     * from it.
     */
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN ="data_imagen";
    /**
     * Links an answer to a tbl_evento_usuario row id, not to an event id; every answer lookup
     * filters on this column together with pregunta_id.
     */
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID ="evento_usuario_id";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_FECHA_HORA ="fecha_hora";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_RUTA ="ruta";
    private static final String KEY_EVENTO_USUARIO_RESPUESTAS_COMENTARIOS ="comentarios";

    //Campos tabla seccion formulario
    private static final String KEY_ID_FORMULARIO_SECCION ="id";
    private static final String KEY_SECCION_ID ="seccion_id";
    private static final String KEY_FORMULARIO_SECCION_ID ="formulario_id";

    //Campos tabla grupo
    private static final String KEY_ID_GRUPO ="id";
    /**
     * Stored by addGrupo and created in onCreate; no query here reads it back.
     */
    private static final String KEY_GRUPO_TOTALIZABLE ="totalizable";
    private static final String KEY_GRUPO_TIPO_TOTALIZACION ="totalizacion";
    private static final String KEY_GRUPO_PREGUNTA_TIPO_ID ="pregunta_tipo_id";
    private static final String KEY_GRUPO_NOMBRE ="nombre";
    /**
     * Same column text as KEY_SECCION_ID, which the form joins use as g.seccion_id.
     */
    private static final String KEY_GRUPO_SECCION_ID ="seccion_id";

    //Campos tabla pregunta
    private static final String KEY_PREGUNTA_ID ="id";
    private static final String KEY_PREGUNTA_NOMBRE ="nombre";
    private static final String KEY_PREGUNTA_DESCRIPCION ="descripcion";
    /**
     * The only INTEGER column apart from the AUTOINCREMENT ids, so ORDER BY p.orden sorts
     * numerically (2 before 10); addPregunta stores 1000 when the incoming order is the text
     * "null".
     */
    private static final String KEY_PREGUNTA_ORDEN ="orden";
    private static final String KEY_PREGUNTA_GRUPO_ID ="grupo_id";
    private static final String KEY_PREGUNTA_TIPO_ID ="pregunta_tipo_id";
    private static final String KEY_PREGUNTA_VALOR_DEFAULT ="valor_default";
    private static final String KEY_PREGUNTA_DATA ="data";
    /**
     * Compared with the text "1" when mandatory questions are collected, and with the number 1 in
     * the count queries, where the TEXT affinity of the column makes both forms match a stored
     * "1".
     */
    private static final String KEY_PREGUNTA_OBLIGATORIO ="obligatorio";
    /**
     * getBoleanTiempo reports true only when this column holds '1' for the question.
     */
    private static final String KEY_PREGUNTA_TIEMPO_OBLIGATORIO ="tiempo";
    /**
     * getAllPreguntasFormAdicional and getAllPreguntasImagenes keep only questions whose value
     * here is 0.
     */
    private static final String KEY_DEPENDE_DE_ADICIONAL ="depende_de_adicional";
    private static final String KEY_SOLICITAR_EVIDENCIA ="solicitar_evidencia";
    private static final String KEY_SOLICITAR_COMENTARIO ="solicitar_comentario";
    private static final String KEY_IMAGEN_URL ="imagen_url";

    //Campos tabla imagen
    private static final String KEY_IMAGENES_ID ="id";
    /**
     * Holds the AUTOINCREMENT id of the answer row an image belongs to; several image methods
     * receive that value in a parameter named idPregunta, and eliminarRespuestaEvento deletes
     * images through it.
     */
    private static final String KEY_IMAGENES_RESPUESTA_ID ="respuesta_id";
    private static final String KEY_IMAGENES_IMAGEN ="imagen";
    private static final String KEY_RUTA_IMAGEN = "ruta_imagen";
    /**
     * Read for the newest image of an answer by getUltimaHrImagen.
     */
    private static final String KEY_IMAGENES_FECHA_HORA_PROX_FOTO = "fecha_hora_proxima_imagen";

    //campos tabla formulario campana
    private static final String KEY_FORMULARIO_CAMPANA_ID ="id";
    private static final String KEY_FORMULARIO_CAMPANA_FORMULARIO_ID ="formulario_id";
    private static final String KEY_FORMULARIO_CAMPANA_CAMPANA_ID ="campana_id";
    /**
     * The column created from this constant is named evento_tipo, without the _id suffix.
     */
    private static final String KEY_FORMULARIO_CAMPANA_EVENTO_TIPO_ID ="evento_tipo";

    //campos tabla evento usuario
    private static final String KEY_EVENTO_USUARIO_ID ="id";
    private static final String KEY_EVENTO_USUARIO_EVENTO_ID ="evento_id";
    private static final String KEY_EVENTO_USUARIO_USUARIO_ID ="usuario_id";
    private static final String KEY_EVENTO_USUARIO_NOTIFIED ="notified";
    /**
     * confirmed and checkin together decide the next action in accionEvento, and
     * cambiarAccionEvento sets one of them to "1".
     */
    private static final String KEY_EVENTO_USUARIO_CONFIRMED ="confirmed";
    private static final String KEY_EVENTO_USUARIO_CHECKOUT ="checkout";
    private static final String KEY_EVENTO_USUARIO_CHECKIN ="checkin";
    private static final String KEY_EVENTO_USUARIO_CHECKOUT_FECHA_HORA ="checkout_fecha_hora";
    /**
     * Part of the event, user and point triple that accionEvento, cambiarAccionEvento and
     * getIdEvetoUsuario match on.
     */
    private static final String KEY_EVENTO_USUARIO_PUNTO_ID ="punto_id";
    private static final String KEY_EVENTO_USUARIO_CHECKIN_FECHA_HORA ="checkin_fecha_hora";
    /**
     * Created in both tbl_eventos and tbl_evento_usuario; updateEsAdicional writes "1" to the
     * tbl_evento_usuario copy, and getEventoEsAdicional reads it.
     */
    private static final String KEY_ES_ADICIONAL ="es_adicional";

    //Campos tabla elemento campana
    private static final String KEY_CAMPANA_ELEMENTO_ID  = "id";
    private static final String KEY_CAMPANA__ELEMENTO_NOMBRE = "nombre";
    private static final String KEY_CAMPANA__ELEMENTO_DESCRIPCION = "descripcion";
    private static final String KEY_CAMPANA__ELEMENTO_DATA_IMAGEN = "data_imagen";
    private static final String KEY_CAMPANA__ELEMENTO_CAMPANA_ID = "campana_id";

    //Campos tabla notificaciones
    private static final String KEY_NOTIFICACIONES_ID = "id";
    private static final String KEY_NOTIFICACIONES_MENSAJE = "mensaje";
    private static final String KEY_NOTIFICACIONES_CATEGORIA = "categoria";
    private static final String KEY_NOTIFICACIONES_FECHA_CREACION = "fecha_creacion";
    private static final String KEY_NOTIFICACIONES_ENTIDAD_NOMBRE = "entidad_nombre";
    private static final String KEY_NOTIFICACIONES_EVENTO_ID = "evento_id";
    private static final String KEY_NOTIFICACIONES_CAMPANA_ID = "campana_id";
    private static final String KEY_NOTIFICACIONES_FORMULARIO_ID = "formulario_id";
    private static final String KEY_NOTIFICACIONES_USUARIO_ID = "usuario_id";
    private static final String KEY_NOTIFICACIONES_CLIENTE_ID = "cliente_id";
    /**
     * Starts as 0 in addNotificacion and becomes 1 in updateEstatusNotificacion; getNotificaciones
     * and countAllNotificaciones filter on it.
     */
    private static final String KEY_NOTIFICACIONES_ESTATUS = "estatus";

    //Campos tabla checks
    private static final String KEY_CONF_ACCESS_TOKEN = "access_token";
    private static final String KEY_CONF_EVENTO_ID = "evento_id";
    private static final String KEY_CONF_LONGITUD = "longitud";
    private static final String KEY_CONF_LATITUD = "latitud";
    private static final String KEY_CONF_TIPO = "tipo";
    /**
     * updateCheckEnviado writes the text "enviado" here, and getCheckValidateEnviado reads the
     * column back.
     */
    private static final String KEY_CONF_ESTATUS = "estatus";
    private static final String KEY_CONF_FECHA_HORA = "fecha_hora";
    /**
     * Not a column of the checks table; getFechaPunto uses it against tbl_puntos_activacion, where
     * SQLite's case-insensitive column names make "ID" match id.
     */
    private static final String KEY_CONF_ID= "ID";

    //Campos tabla comprador
    private static final String KEY_ID_COMPRADOR ="id";
    private static final String KEY_NOMBRE_COMPRADOR = "nombre";
    private static final String KEY_FECHA_COMPRADOR = "fecha";
    private static final String KEY_NUMERO_COMPRA = "numero_compra";
    private static final String KEY_UNIDAD_OPERATIVA= "unidad_operativa";
    /**
     * The column name is spelled provedor, and the same text must be used in every query on it.
     */
    private static final String KEY_PROVEEDOR = "provedor";
    /**
     * getTareasComprador filters on this column to return one category of tasks.
     */
    private static final String KEY_TIPO_TAREA = "tipo_tarea";

    //Campos tabla giveaway
    private static final String KEY_GIVEAWAYS_CANTIDAD= "cantidad";

    //Campos tabla puntos activacion
    private static final String KEY_PUNTOS_ACTIVACION_FECHA= "fecha";
    private static final String KEY_PUNTOS_FINALIZADO= "finalizado";

    /**
     * Only records name and version; the file is opened, and onCreate or onUpgrade run, on the
     * first getWritableDatabase call.
     */
    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Deletes the database file through the given Context; the next getWritableDatabase call
     * creates it again, empty, through onCreate.
     */
    public void dropDatabase(Context contexto){
        contexto.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Runs once for a new file. Every column is TEXT except orden, the three BLOB image columns
     * and the AUTOINCREMENT ids of answers, images and notifications. Most tables have no primary
     * key or unique constraint, so adding the same id twice stores two rows, and the readers that
     * loop to the last row then see the later one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TIPO_EVENTO_TABLE = "CREATE TABLE " + TABLE_EVENTO_TIPO + " ("
                + KEY_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT" + ")";
        // es_adicional is the last column here and also the last of tbl_evento_usuario.
        String CREATE_EVENTOS_TABLE = "CREATE TABLE " + TABLE_EVENTO + " ("
                + KEY_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT,"
                + KEY_FECHA + " TEXT,"+ KEY_EVENTO_TIPO_ID + " TEXT,"+ KEY_EVENTO_TIPO_ESPECIAL + " TEXT,"+ KEY_CAMPANA_ID + " TEXT,"
                + KEY_ESTADO_ID + " TEXT,"+ KEY_EVENTO_ESTATUS_ID + " TEXT,"+ KEY_EVENTO_FORMULARIO_ENCUESTA_ID + " TEXT,"+ KEY_LATITUD + " TEXT,"
                + KEY_LONGITUD + " TEXT,"+ KEY_PUNTO_ACTIVACION_ID + " TEXT,"+ KEY_EVENTO_NOTA + " TEXT,"+ KEY_ES_ADICIONAL + " TEXT"+ ")";
        // infoCampana reads this table with select *, so nombre must stay at index 1, marca at 3,
        // target at 5, coreidea at 7, mecanica at 8 and perfil_equipo at 9.
        String CREATE_CAMPANA_TABLE = "CREATE TABLE " + TABLE_CAMPANA + " ("
                + KEY_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT,"
                + KEY_FORMULARIO_ID + " TEXT,"+ KEY_MARCA + " TEXT,"+ KEY_EMPAQUE + " TEXT,"+ KEY_TARGET + " TEXT,"
                + KEY_VIGENCIA + " TEXT,"+ KEY_COREIDEA + " TEXT,"+ KEY_MECANICA + " TEXT,"+ KEY_PERFIL_EQUIPO + " TEXT,"
                + KEY_PUNTOS_ACTIVACION + " TEXT,"+ KEY_IMPACTOS_TOTALES + " TEXT,"+ KEY_CANTIDAD_PUNTOS + " TEXT,"+ KEY_IMPACTOS_PUNTO + " TEXT,"
                + KEY_CLIENTE_ID + " TEXT"+ ")";
        String CREATE_FORMULARIO_TABLE = "CREATE TABLE " + TABLE_FORMULARIO + " ("
                + KEY_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT,"
                + KEY_FECHA_CREADO + " TEXT,"+ KEY_FECHA_MODIFICADO + " TEXT,"+ KEY_FORMULARIO_ESTATUS_ID + " TEXT,"
                + KEY_FORMULARIO_TIPO_ID + " TEXT"+ ")";
        // getClientes reads id, nombre, ruta_logo and ruta_logo_thumbnail by position 0 to 3 from
        // select *, so these four must stay first.
        String CREATE_CLIENTES_TABLE = "CREATE TABLE " + TABLE_CIENTES + " ("
                + KEY_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT,"+ KEY_CLIENTES_RUTA_LOGO + " TEXT,"+ KEY_CLIENTES_RUTA_LOGO_THUMBNAIL + " TEXT,"
                + KEY_REGISTRAR_ADICIONAL_PARAM + " TEXT,"+ KEY_LABEL_EVENTO_PARAM + " TEXT"+ ")";
        // One row links a section to a form; the question queries join f.id = fs.formulario_id and
        // then fs.seccion_id = g.seccion_id.
        String CREATE_FORMULARIO_SECCION_TABLE = "CREATE TABLE " + TABLE_FORMULARIO_SECCION + " ("
                + KEY_ID + " TEXT,"
                + KEY_SECCION_ID + " TEXT,"
                + KEY_FORMULARIO_ID + " TEXT"+ ")";
        String CREATE_GRUPO_TABLE = "CREATE TABLE " + TABLE_GRUPO + " ("
                + KEY_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT,"
                + KEY_GRUPO_SECCION_ID + " TEXT,"
                + KEY_GRUPO_TOTALIZABLE + " TEXT,"
                + KEY_GRUPO_TIPO_TOTALIZACION + " TEXT,"
                + KEY_GRUPO_PREGUNTA_TIPO_ID + " TEXT"+ ")";
        // The column order here does not matter to the readers, which always name the pregunta
        // columns they select.
        String CREATE_PREGUNTA_TABLE = "CREATE TABLE " + TABLE_PREGUNTA + " ("
                + KEY_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT,"
                + KEY_PREGUNTA_DESCRIPCION + " TEXT,"
                + KEY_PREGUNTA_ORDEN + " INTEGER,"
                + KEY_PREGUNTA_GRUPO_ID + " TEXT,"
                + KEY_PREGUNTA_TIPO_ID + " TEXT,"
                + KEY_PREGUNTA_VALOR_DEFAULT + " TEXT,"
                + KEY_PREGUNTA_DATA + " TEXT,"
                + KEY_PREGUNTA_OBLIGATORIO + " TEXT,"
                + KEY_PREGUNTA_TIEMPO_OBLIGATORIO + " TEXT,"
                + KEY_DEPENDE_DE_ADICIONAL + " TEXT,"
                + KEY_SOLICITAR_EVIDENCIA + " TEXT,"
                + KEY_SOLICITAR_COMENTARIO + " TEXT,"
                + KEY_IMAGEN_URL + " TEXT"+ ")";
        // The estatus column is named by a literal string, not a constant, here and in every
        // method that reads or sets it, so renaming it means changing each literal.
        String CREATE_EVENTOS_USUARIO_RESPUESTAS_TABLE = "CREATE TABLE " + TABLE_EVENTO_USUARIO_RESPUESTAS + " ("
                + KEY_EVENTO_USUARIO_RESPUESTAS_ID + " "+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_TIME + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_DATE + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_DATA + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN + " BLOB,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + " TEXT,"
                + "estatus" + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_FECHA_HORA + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_RUTA + " TEXT,"
                + KEY_EVENTO_USUARIO_RESPUESTAS_COMENTARIOS + " TEXT"+ ")";
        // The id is TEXT taken from the object passed to addEventoUsuario, not generated, and it
        // is what answers store in evento_usuario_id.
        String CREATE_EVENTOS_USUARIO_TABLE = "CREATE TABLE " + TABLE_EVENTO_USUARIO + " ("
                + KEY_EVENTO_USUARIO_ID + " "+" TEXT,"
                + KEY_EVENTO_USUARIO_EVENTO_ID + " TEXT,"
                + KEY_EVENTO_USUARIO_USUARIO_ID + " TEXT,"
                + KEY_EVENTO_USUARIO_NOTIFIED + " TEXT,"
                + KEY_EVENTO_USUARIO_CONFIRMED + " TEXT,"
                + KEY_EVENTO_USUARIO_CHECKOUT + " TEXT,"
                + KEY_EVENTO_USUARIO_CHECKIN + " TEXT,"
                + KEY_EVENTO_USUARIO_CHECKOUT_FECHA_HORA + " TEXT,"
                + KEY_EVENTO_USUARIO_PUNTO_ID + " TEXT,"
                + KEY_EVENTO_USUARIO_CHECKIN_FECHA_HORA + " TEXT,"
                + KEY_ES_ADICIONAL + " TEXT"+ ")";
        // Images get their own AUTOINCREMENT id; respuesta_id ties each one to an answer row, and
        // estatus tracks whether it has been marked with "1".
        String CREATE_IMAGENES_TABLE = "CREATE TABLE " + TABLE_IMAGENES + " ("
                + KEY_IMAGENES_ID + " "+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + KEY_IMAGENES_RESPUESTA_ID + " TEXT,"
                + "estatus" + " TEXT,"
                + KEY_RUTA_IMAGEN + " TEXT,"
                + KEY_IMAGENES_IMAGEN + " BLOB,"
                + KEY_IMAGENES_FECHA_HORA_PROX_FOTO + " TEXT"+ ")";
        String CREATE_FORMULARIO_CAMPANA_TABLE = "CREATE TABLE " + TABLE_FORMULARIO_CAMPANA + " ("
                + KEY_FORMULARIO_CAMPANA_ID + " "+" TEXT,"
                + KEY_FORMULARIO_CAMPANA_FORMULARIO_ID + " TEXT,"
                + KEY_FORMULARIO_CAMPANA_CAMPANA_ID + " TEXT,"
                + KEY_FORMULARIO_CAMPANA_EVENTO_TIPO_ID + " TEXT"+ ")";
        // Reuses KEY_EVENTO_USUARIO_EVENTO_ID for its evento_id column; getGiveaways reads id at
        // 0, nombre at 2 and cantidad at 3 from select *.
        String CREATE_GIVEAWAYS_TABLE = "CREATE TABLE " + TABLE_GIVEAWAYS + " ("
                + KEY_ID + " TEXT,"
                + KEY_EVENTO_USUARIO_EVENTO_ID + " TEXT,"
                + KEY_NOMBRE + " TEXT,"
                + KEY_GIVEAWAYS_CANTIDAD + " TEXT"+ ")";
        // descripcion is named by a literal here, in addPuntosActivacion and in
        // getDescripcionPunto.
        String CREATE_PUNTOS_ACTIVACION_TABLE = "CREATE TABLE " + TABLE_PUNTOS_ACTIVACION + " ("
                + KEY_ID + " TEXT,"
                + KEY_EVENTO_USUARIO_EVENTO_ID + " TEXT,"
                + "descripcion" + " TEXT,"
                + KEY_PUNTOS_ACTIVACION_FECHA + " TEXT,"
                + KEY_PUNTOS_FINALIZADO + " TEXT"+ ")";
        String CREATE_CAMPANAS_ELEMENTO_TABLE = "CREATE TABLE " + TABLE_CAMPANA_ELEMENTO + " ("
                + KEY_CAMPANA_ELEMENTO_ID + " "+" TEXT,"
                + KEY_CAMPANA__ELEMENTO_NOMBRE + " TEXT,"
                + KEY_CAMPANA__ELEMENTO_DESCRIPCION + " TEXT,"
                + KEY_CAMPANA__ELEMENTO_DATA_IMAGEN + " BLOB,"
                + KEY_CAMPANA__ELEMENTO_CAMPANA_ID + " TEXT"+ ")";
        // getNotificaciones reads this table by position with select *, up to estatus at index 10.
        String CREATE_NOTIFICACIONES_TABLE = "CREATE TABLE " + TABLE_NOTIFICACIONES + " ("
                + KEY_NOTIFICACIONES_ID + " "+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + KEY_NOTIFICACIONES_MENSAJE + " TEXT,"
                + KEY_NOTIFICACIONES_CATEGORIA + " TEXT,"
                + KEY_NOTIFICACIONES_FECHA_CREACION + " TEXT,"
                + KEY_NOTIFICACIONES_ENTIDAD_NOMBRE + " TEXT,"
                + KEY_NOTIFICACIONES_EVENTO_ID + " TEXT,"
                + KEY_NOTIFICACIONES_CAMPANA_ID + " TEXT,"
                + KEY_NOTIFICACIONES_FORMULARIO_ID + " TEXT,"
                + KEY_NOTIFICACIONES_USUARIO_ID + " TEXT,"
                + KEY_NOTIFICACIONES_CLIENTE_ID + " TEXT,"
                + KEY_NOTIFICACIONES_ESTATUS + " TEXT" + " )";
        // This table has no id column; getInfoCheck reads access_token through fecha_hora at
        // positions 0 to 6 and getInfoConfirmar reads tipo at 4 and estatus at 5.
        String CREATE_COFIGURACION_CHECKS = "CREATE TABLE " + TABLE_CONFIGURACION_CHECKS + " ("
                + KEY_CONF_ACCESS_TOKEN + " "+" TEXT,"
                + KEY_CONF_EVENTO_ID + " TEXT,"
                + KEY_CONF_LONGITUD + " TEXT,"
                + KEY_CONF_LATITUD + " TEXT,"
                + KEY_CONF_TIPO + " TEXT,"
                + KEY_CONF_ESTATUS + " TEXT,"
                + KEY_CONF_FECHA_HORA + " TEXT"
                + " )";
        // getTareasComprador reads columns 0 to 6 of select * in this order.
        String CREATE_COMPRADOR_TABLE = "CREATE TABLE " + TABLE_TAREAS_COMPRADOR + " ("
                + KEY_ID_COMPRADOR + " "+" TEXT,"
                + KEY_NOMBRE_COMPRADOR + " TEXT,"
                + KEY_FECHA_COMPRADOR + " TEXT,"
                + KEY_NUMERO_COMPRA + " TEXT,"
                + KEY_UNIDAD_OPERATIVA + " TEXT,"
                + KEY_PROVEEDOR + " TEXT,"
                + KEY_TIPO_TAREA + " TEXT"
                + " )";
        // There are no foreign keys, so SQLite does not depend on the order in which these tables
        // are created.
        db.execSQL(CREATE_TIPO_EVENTO_TABLE);
        db.execSQL(CREATE_EVENTOS_TABLE);
        db.execSQL(CREATE_CAMPANA_TABLE);
        db.execSQL(CREATE_FORMULARIO_TABLE);
        db.execSQL(CREATE_CLIENTES_TABLE);
        db.execSQL(CREATE_FORMULARIO_SECCION_TABLE);
        db.execSQL(CREATE_GRUPO_TABLE);
        db.execSQL(CREATE_PREGUNTA_TABLE);
        db.execSQL(CREATE_EVENTOS_USUARIO_RESPUESTAS_TABLE);
        db.execSQL(CREATE_EVENTOS_USUARIO_TABLE);
        db.execSQL(CREATE_IMAGENES_TABLE);
        db.execSQL(CREATE_FORMULARIO_CAMPANA_TABLE);
        db.execSQL(CREATE_CAMPANAS_ELEMENTO_TABLE);
        db.execSQL(CREATE_NOTIFICACIONES_TABLE);
        db.execSQL(CREATE_COFIGURACION_CHECKS);
        db.execSQL(CREATE_GIVEAWAYS_TABLE);
        db.execSQL(CREATE_PUNTOS_ACTIVACION_TABLE);
        db.execSQL(CREATE_COMPRADOR_TABLE);

    }

    /**
     * Called when DATABASE_VERSION is higher than the stored version, for example 33 to 34.
     * oldVersion is not consulted, so every upgrade drops all eighteen tables and rebuilds them
     * empty through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("PeFi","onUpgrade: "+newVersion);
        // IF EXISTS lets the drops go through even when an older file lacks one of the tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTO_TIPO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICACIONES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAMPANA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FORMULARIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FORMULARIO_SECCION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GRUPO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREGUNTA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTO_USUARIO_RESPUESTAS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTO_USUARIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGENES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIENTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FORMULARIO_CAMPANA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAMPANA_ELEMENTO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGURACION_CHECKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GIVEAWAYS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUNTOS_ACTIVACION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAREAS_COMPRADOR);
        // Rebuilds the schema on the same handle that the upgrade is running on.
        onCreate(db);
    }

    /**
     * Inserts one tbl_eventos row from the object's getters; the id comes from the object, so
     * adding the same event twice stores two rows, and deleteEvento empties the whole table.
     */
    public void addEventos(DBEventos eventos) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, eventos.getId());
        values.put(KEY_NOMBRE, eventos.getNombre());
        values.put(KEY_FECHA, eventos.getFecha());
        values.put(KEY_EVENTO_TIPO_ID, eventos.getEventoTipoId());
        values.put(KEY_CAMPANA_ID, eventos.getCampanaId());
        values.put(KEY_ESTADO_ID, eventos.getEstadoId());
        values.put(KEY_EVENTO_ESTATUS_ID, eventos.getEventoEstatusId());
        values.put(KEY_LATITUD, eventos.getLatitud());
        values.put(KEY_LONGITUD, eventos.getLongitud());
        values.put(KEY_EVENTO_TIPO_ESPECIAL, eventos.getEventoTipoEspecial());
        values.put(KEY_EVENTO_FORMULARIO_ENCUESTA_ID, eventos.getFormularioId());
        values.put(KEY_PUNTO_ACTIVACION_ID, eventos.getPuntoActivacionId());
        values.put(KEY_EVENTO_NOTA, eventos.getEventoNota());
        values.put(KEY_ES_ADICIONAL, eventos.getEs_adicional());
        // SQLiteDatabase.insert reports an error by returning -1 rather than throwing, so this
        // method returns normally in both cases, as do the other add* methods.
        db.insert(TABLE_EVENTO, null, values);
        // Closing releases the helper's handle; the next method reopens it through
        // getWritableDatabase.
        db.close();
    }

    /**
     * Uses the generic KEY_ID, KEY_NOMBRE and KEY_FECHA, whose texts equal the tbl_comprador
     * columns id, nombre and fecha.
     */
    public void addTareasComprador(DBTareasComprador tareasComprador) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, tareasComprador.getId());
        values.put(KEY_NOMBRE, tareasComprador.getNombre());
        values.put(KEY_FECHA, tareasComprador.getFecha());
        values.put(KEY_NUMERO_COMPRA, tareasComprador.getNumeroCompra());
        values.put(KEY_UNIDAD_OPERATIVA, tareasComprador.getUnidadOperativa());
        values.put(KEY_PROVEEDOR, tareasComprador.getProveedor());
        values.put(KEY_TIPO_TAREA, tareasComprador.getTipo_tarea());
        db.insert(TABLE_TAREAS_COMPRADOR, null, values);
        db.close();
    }

    /**
     * Inserts a two-column event-type row with the id and name from the object.
     */
    public void addEventosTipo(DBEventosTipo eventosTipo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, eventosTipo.getId());
        values.put(KEY_NOMBRE, eventosTipo.getNombre());
        db.insert(TABLE_EVENTO_TIPO, null, values);
        db.close();
    }

    /**
     * Writes every tbl_campana column except vigencia and puntos_activacion, which stay null on
     * rows added here.
     */
    public void addCampana(DBCampana campana) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, campana.getId());
        values.put(KEY_NOMBRE, campana.getNombre());
        values.put(KEY_FORMULARIO_ID, campana.getFormularioId());
        values.put(KEY_MARCA, campana.getMarca());
        values.put(KEY_EMPAQUE, campana.getEmpaque());
        values.put(KEY_TARGET, campana.getTarget());
        values.put(KEY_COREIDEA, campana.getCoreidea());
        values.put(KEY_MECANICA, campana.getMecanica());
        values.put(KEY_PERFIL_EQUIPO, campana.getPerfilEquipo());
        values.put(KEY_IMPACTOS_TOTALES, campana.getImpactosTotales());
        values.put(KEY_CANTIDAD_PUNTOS, campana.getCantidadPuntos());
        values.put(KEY_IMPACTOS_PUNTO, campana.getImpactosPunto());
        values.put(KEY_CLIENTE_ID, campana.getClienteId());

        db.insert(TABLE_CAMPANA, null, values);
        db.close();
    }

    /**
     * Stores the client's two parameter values that getLabelEventoParam and
     * getRegistrarAdicionalesParam read back from the last client row.
     */
    public void addCliente(DBClientes cliente) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CLIENTES_ID, cliente.getId());
        values.put(KEY_CLIENTES_NOMBRE, cliente.getNombre());
        values.put(KEY_CLIENTES_RUTA_LOGO, cliente.getRutaLogo());
        values.put(KEY_CLIENTES_RUTA_LOGO_THUMBNAIL, cliente.getRutaLogoThumbnail());
        values.put(KEY_REGISTRAR_ADICIONAL_PARAM, cliente.getRegistrarAdicionalesParam());
        values.put(KEY_LABEL_EVENTO_PARAM, cliente.getLabelEventoParam());
        db.insert(TABLE_CIENTES, null, values);
        db.close();
    }

    /**
     * Inserts one form header row; its questions are reached through formulario_seccion, grupo and
     * pregunta rather than stored here.
     */
    public void addFormulario(DBFormulario formulario) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, formulario.getId());
        values.put(KEY_NOMBRE, formulario.getNombre());
        values.put(KEY_FECHA_CREADO, formulario.getFechaCreado());
        values.put(KEY_FECHA_MODIFICADO, formulario.getFechaModificado());
        values.put(KEY_FORMULARIO_ESTATUS_ID, formulario.getFormularioEstatusId());
        values.put(KEY_FORMULARIO_TIPO_ID, formulario.getFormularioTipoId());

        db.insert(TABLE_FORMULARIO, null, values);
        db.close();
    }

    /**
     * Each row links one seccion_id to one formulario_id; the question queries reach groups
     * through that seccion_id.
     */
    public void addFormularioSeccion(DBFormularioSeccion formularioSeccion) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, formularioSeccion.getId());
        values.put(KEY_SECCION_ID, formularioSeccion.getSeccionId());
        values.put(KEY_FORMULARIO_ID, formularioSeccion.getFormularioId());
        db.insert(TABLE_FORMULARIO_SECCION, null, values);
        db.close();
    }

    /**
     * The group's seccion_id is what links it to a form section and its id is what questions store
     * in grupo_id.
     */
    public void addGrupo(DBGrupo grupo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, grupo.getId());
        values.put(KEY_NOMBRE, grupo.getNombre());
        values.put(KEY_GRUPO_SECCION_ID, grupo.getSeccionId());
        values.put(KEY_GRUPO_TOTALIZABLE, grupo.getTotalizable());
        values.put(KEY_GRUPO_TIPO_TOTALIZACION, grupo.getTipoTotalizacion());
        values.put(KEY_GRUPO_PREGUNTA_TIPO_ID, grupo.getPreguntaTipoId());

        db.insert(TABLE_GRUPO, null, values);
        db.close();
    }

    /**
     * Inserts one question; the order text is turned into an integer so the orden column sorts
     * numerically.
     */
    public void addPregunta(DBPregunta pregunta) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, pregunta.getId());
        values.put(KEY_NOMBRE, pregunta.getNombre());
        values.put(KEY_PREGUNTA_DESCRIPCION, pregunta.getDescripcion());
        // The order arrives as text: the literal text "null", not a Java null, selects the
        // fallback, and any other value must parse as an int or parseInt throws
        // NumberFormatException before anything is inserted. Example: "5" stores 5.
        if(!pregunta.getOrden().equals("null")){
            values.put(KEY_PREGUNTA_ORDEN, Integer.parseInt(pregunta.getOrden()));
        }
        else{
            // 1000 places such questions after every question whose order is below 1000 in the
            // ORDER BY p.orden queries.
            values.put(KEY_PREGUNTA_ORDEN, 1000);
        }
        values.put(KEY_PREGUNTA_GRUPO_ID, pregunta.getGrupoId());
        values.put(KEY_PREGUNTA_TIPO_ID, pregunta.getPreguntaTipoId());
        values.put(KEY_PREGUNTA_VALOR_DEFAULT, pregunta.getValorDefault());
        values.put(KEY_PREGUNTA_DATA, pregunta.getData());
        values.put(KEY_PREGUNTA_OBLIGATORIO, pregunta.getObligatorio());
        values.put(KEY_PREGUNTA_TIEMPO_OBLIGATORIO, pregunta.getTiempo());
        values.put(KEY_DEPENDE_DE_ADICIONAL, pregunta.getDepende_de_adicional());
        values.put(KEY_SOLICITAR_EVIDENCIA, pregunta.getSolicitarEvidencia());
        values.put(KEY_SOLICITAR_COMENTARIO, pregunta.getSolicitarComentario());
        values.put(KEY_IMAGEN_URL, pregunta.getImagenUrl());

        db.insert(TABLE_PREGUNTA, null, values);
        db.close();
    }

    /**
     * The id autoincrements, so none is supplied. estatus starts as "0", which getImages with any
     * action other than "mostrar" uses to find images that updateEstatusImagen has not yet set to
     * "1".
     */
    public void addImagen(DBImagenes imagenes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Log.e("getrutaImagen",""+imagenes.getRutaImagen());
        values.put(KEY_IMAGENES_RESPUESTA_ID, imagenes.getRespuestaId());
        values.put(KEY_IMAGENES_IMAGEN, imagenes.getImagen());
        values.put(KEY_RUTA_IMAGEN, imagenes.getRutaImagen());
        values.put("estatus", "0");
        values.put(KEY_IMAGENES_FECHA_HORA_PROX_FOTO, imagenes.getFechaHora());

        db.insert(TABLE_IMAGENES, null, values);
        db.close();
    }

    /**
     * Stores one form-to-campaign link together with the event type, in the evento_tipo column.
     */
    public void addFormCampana(DBFormularioCampana formularioCampana) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FORMULARIO_CAMPANA_ID, formularioCampana.getId());
        values.put(KEY_FORMULARIO_CAMPANA_FORMULARIO_ID, formularioCampana.getFormularioId());
        values.put(KEY_FORMULARIO_CAMPANA_CAMPANA_ID, formularioCampana.getCampanaId());
        values.put(KEY_FORMULARIO_CAMPANA_EVENTO_TIPO_ID, formularioCampana.getEventoTipoId());

        db.insert(TABLE_FORMULARIO_CAMPANA, null, values);
        db.close();
    }

    /**
     * estatus is always 0 on insert, whatever the object holds; updateEstatusNotificacion later
     * sets 1 and countAllNotificaciones counts only the 0 rows. The integer is kept as the text
     * "0" because the column has TEXT affinity.
     */
    public void addNotificacion(DBNotificaciones notificaciones) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Log.e("notificacionesadd=>",notificaciones.getMensaje());
        values.put(KEY_NOTIFICACIONES_MENSAJE, notificaciones.getMensaje());
        values.put(KEY_NOTIFICACIONES_CLIENTE_ID, notificaciones.getClienteId());
        values.put(KEY_NOTIFICACIONES_CATEGORIA, notificaciones.getCategoria());
        values.put(KEY_NOTIFICACIONES_FECHA_CREACION, notificaciones.getFechaCreacion());
        values.put(KEY_NOTIFICACIONES_ENTIDAD_NOMBRE, notificaciones.getEntidadNombre());
        values.put(KEY_NOTIFICACIONES_EVENTO_ID, notificaciones.getEventoId());
        values.put(KEY_NOTIFICACIONES_CAMPANA_ID, notificaciones.getCampanaId());
        values.put(KEY_NOTIFICACIONES_FORMULARIO_ID, notificaciones.getFormularioId());
        values.put(KEY_NOTIFICACIONES_USUARIO_ID, notificaciones.getUsuarioId());
        values.put(KEY_NOTIFICACIONES_ESTATUS, 0);

        db.insert(TABLE_NOTIFICACIONES, null, values);
        db.close();
    }

    /**
     * The confirmed and checkin values stored here are what accionEvento turns into the next
     * action for this event, user and point.
     */
    public void addEventoUsuario(DBEventoUsuario eventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_EVENTO_USUARIO_ID, eventoUsuario.getId());
        values.put(KEY_EVENTO_USUARIO_EVENTO_ID, eventoUsuario.getEventoId());
        values.put(KEY_EVENTO_USUARIO_USUARIO_ID, eventoUsuario.getUsuarioId());
        values.put(KEY_EVENTO_USUARIO_NOTIFIED, eventoUsuario.getNotified());
        values.put(KEY_EVENTO_USUARIO_CONFIRMED, eventoUsuario.getConfirmed());
        values.put(KEY_EVENTO_USUARIO_CHECKOUT, eventoUsuario.getCheckOut());
        values.put(KEY_EVENTO_USUARIO_CHECKIN, eventoUsuario.getCheckIn());
        values.put(KEY_EVENTO_USUARIO_CHECKOUT_FECHA_HORA, eventoUsuario.getCheckOutFechaHora());
        values.put(KEY_EVENTO_USUARIO_CHECKIN_FECHA_HORA, eventoUsuario.getCheckInFechaHora());
        values.put(KEY_EVENTO_USUARIO_PUNTO_ID, eventoUsuario.get_punto_id());
        values.put(KEY_ES_ADICIONAL, eventoUsuario.getEs_adicional());

        db.insert(TABLE_EVENTO_USUARIO, null, values);
        db.close();
    }

    /**
     * The element's image is stored as a BLOB and read back by getCampanaElementos.
     */
    public void addCampanaElemento(DBCampanaElemento campanaElemento) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CAMPANA_ELEMENTO_ID, campanaElemento.getId());
        values.put(KEY_CAMPANA__ELEMENTO_NOMBRE, campanaElemento.getNombre());
        values.put(KEY_CAMPANA__ELEMENTO_DESCRIPCION, campanaElemento.getDescripcion());
        values.put(KEY_CAMPANA__ELEMENTO_DATA_IMAGEN, campanaElemento.getDataImagen());
        values.put(KEY_CAMPANA__ELEMENTO_CAMPANA_ID, campanaElemento.getCampanaId());

        db.insert(TABLE_CAMPANA_ELEMENTO, null, values);
        db.close();
    }

    /**
     * Adds respuesta_id (TEXT) and imagen (BLOB) columns to tbl_evento_tipo with ALTER TABLE,
     * borrowing the image-table constants for their names. SQLite rejects adding a column that
     * already exists, so a second call on the same file throws SQLiteException at the first
     * execSQL. onCreate does not create these columns, so after an upgrade they are absent again.
     */
    public void updateTipoEvento(){
        SQLiteDatabase db = this.getWritableDatabase();
        String addRowQuery1 = "ALTER TABLE "+TABLE_EVENTO_TIPO+" ADD "+KEY_IMAGENES_RESPUESTA_ID
                +"   TEXT";
        String addRowQuery = "ALTER TABLE "+TABLE_EVENTO_TIPO+" ADD "+KEY_IMAGENES_IMAGEN+"    BLOB";
        db.execSQL(addRowQuery1);
        db.execSQL(addRowQuery);
    }

         /**
          * Keeps one row per evento_id and tipo: getInfoCheck returns the access token "sin
          * informacion" only when no row matches, so any other token means a row exists and it is
          * deleted before the insert. Both helper calls open and close the database themselves
          * before this method takes its own handle.
          */
         public void addConfiguracionChecks(DBConfiguracionChecks configuracionChecks) {
             DBConfiguracionChecks infoCheck = getInfoCheck(configuracionChecks.getEventoId(),configuracionChecks.getTipo());
             if(!infoCheck.getAccessToken().equals("sin informacion")){
                 deleteInformacionChecksEvento(configuracionChecks.getEventoId(),configuracionChecks.getTipo());
                 Log.e("checkin=>","ya tenia información");
             }else{
                 Log.e("checkin=>","no tiene información");
             }
        // Taken only after the lookup and the delete above have closed their handles.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CONF_ACCESS_TOKEN, configuracionChecks.getAccessToken());
        values.put(KEY_CONF_EVENTO_ID, configuracionChecks.getEventoId());
        values.put(KEY_CONF_LONGITUD, configuracionChecks.getLongitud());
        values.put(KEY_CONF_LATITUD, configuracionChecks.getLatitud());
        values.put(KEY_CONF_TIPO, configuracionChecks.getTipo());
        values.put(KEY_CONF_ESTATUS, configuracionChecks.getEstatus());
        values.put(KEY_CONF_FECHA_HORA, configuracionChecks.getFechaHora());

        db.insert(TABLE_CONFIGURACION_CHECKS, null, values);
        db.close();
        Log.e("Log: ","addConfiguracionChecks");
        }

    /**
     * Same insert as addConfiguracionChecks without the lookup and delete, so each call appends a
     * row even when one exists for that evento_id and tipo; the readers that loop over matches
     * then keep whichever row the cursor returns last.
     */
    public void addConfiguracionConfirmar(DBConfiguracionChecks configuracionChecks) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CONF_ACCESS_TOKEN, configuracionChecks.getAccessToken());
        values.put(KEY_CONF_EVENTO_ID, configuracionChecks.getEventoId());
        values.put(KEY_CONF_LONGITUD, configuracionChecks.getLongitud());
        values.put(KEY_CONF_LATITUD, configuracionChecks.getLatitud());
        values.put(KEY_CONF_TIPO, configuracionChecks.getTipo());
        values.put(KEY_CONF_ESTATUS, configuracionChecks.getEstatus());
        values.put(KEY_CONF_FECHA_HORA, configuracionChecks.getFechaHora());

        db.insert(TABLE_CONFIGURACION_CHECKS, null, values);
        db.close();
    }

    /**
     * The giveaway is filed under the event id, which getGiveaways later filters on.
     */
    public void addGiveAways(DBGiveAways giveAways) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, giveAways.getId());
        values.put(KEY_EVENTO_USUARIO_EVENTO_ID, giveAways.getEventoId());
        values.put(KEY_NOMBRE, giveAways.getNombre());
        values.put(KEY_GIVEAWAYS_CANTIDAD, giveAways.getCantidad());

        db.insert(TABLE_GIVEAWAYS, null, values);
        db.close();
    }

    /**
     * finalizado and fecha are stored as given; getFinalizarPunto and getFechaPunto read them back
     * by point id.
     */
    public void addPuntosActivacion(DBPuntosActivacion puntosActivacion) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, puntosActivacion.getId());
        values.put(KEY_EVENTO_USUARIO_EVENTO_ID, puntosActivacion.getEventoId());
        values.put("descripcion", puntosActivacion.getDescripcion());
        values.put(KEY_PUNTOS_ACTIVACION_FECHA, puntosActivacion.getFecha());
        values.put(KEY_PUNTOS_FINALIZADO, puntosActivacion.getFinalizado());

        db.insert(TABLE_PUNTOS_ACTIVACION, null, values);
        db.close();
    }

    /**
     * Removes every giveaway row with no WHERE clause; like the other whole-table deletes below it
     * leaves the handle open.
     */
    public void deleteGiveAways() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_GIVEAWAYS);
    }

    public void deleteEvento() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_EVENTO);
    }

    /**
     * id is spliced in unquoted, so it must be numeric text; SQLite then applies the TEXT affinity
     * of the id column to the number, so 12 matches a stored "12".
     */
    public void deleteTarea(String id) {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_TAREAS_COMPRADOR+ " where "+KEY_ID+" = "+id);
    }

    public void deleteClientes() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_CIENTES);
    }

    public void deleteForm() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_FORMULARIO);
    }

    public void deleteFormSecc() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_FORMULARIO_SECCION);
    }

    public void deleteCampana() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_CAMPANA);
    }

    public void deleteGrupos() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_GRUPO);
    }

    public void deletePreguntas() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_PREGUNTA);
    }

    public void deleteEventoUsuario() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_EVENTO_USUARIO);
    }

    /**
     * Removes all answers; their images in tbl_imagenes stay until deleteImagenes or
     * eliminarImagenes removes them.
     */
    public void deleteEventoUsuarioRespuestas() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_EVENTO_USUARIO_RESPUESTAS);
    }

    public void deleteImagenes() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_IMAGENES);
    }

    public void deleteFormCamp() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_FORMULARIO_CAMPANA);
    }

    public void deleteCampanaElemento() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_CAMPANA_ELEMENTO);
    }

    public void deletePuntosActivacion() {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_PUNTOS_ACTIVACION);
    }

    /**
     * Saves a file-type answer. getSaveOrUpdate() chooses the path: only the exact text "Sin
     * respuesta", which respuestaUsuario returns when no answer row exists, leads to an insert;
     * any other value updates the row whose id is getId(). Both paths set estatus back to "0".
     */
    public void addUsuarioRespuestaFile(DBEventoUsuarioRespuestas respuesta){
        SQLiteDatabase db = this.getWritableDatabase();
        // True for every value except exactly "Sin respuesta": an empty text already differs from
        // it, and equals(null) is false for any String.
        if(!respuesta.getSaveOrUpdate().equals("Sin respuesta") ||
            respuesta.getSaveOrUpdate().isEmpty() ||
                respuesta.getSaveOrUpdate().equals(null)
        ) {
            ContentValues values = new ContentValues();
                values.put(KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN, respuesta.getImagen());
                values.put(KEY_EVENTO_USUARIO_RESPUESTAS_FECHA_HORA, respuesta.getFechaHora());
                values.put(KEY_EVENTO_USUARIO_RESPUESTAS_RUTA, respuesta.get_ruta());
                values.put("estatus", "0");
            // Only the image, timestamp, path and estatus change; the pregunta link,
            // evento_usuario link and comentarios keep their stored values.
            db.update(TABLE_EVENTO_USUARIO_RESPUESTAS, values, KEY_EVENTO_USUARIO_RESPUESTAS_ID+
                "="+respuesta.getId(), null);
        } else {
            // comentarios is not written on this insert path; updateComentarioAdicional can set it
            // afterwards by the row id.
            ContentValues values = new ContentValues();
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID, respuesta.getPreguntaId());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO, respuesta.getTexto());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO, respuesta.getEntero());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN, respuesta.getBolean());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT, respuesta.getFloatt());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_TIME, respuesta.getTime());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATE, respuesta.getDate());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME, respuesta.getDateTime());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATA, respuesta.getData());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN, respuesta.getImagen());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID, respuesta.getEventoUsuarioId());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_FECHA_HORA, respuesta.getFechaHora());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_RUTA, respuesta.get_ruta());
            values.put("estatus", "0");
            db.insert(TABLE_EVENTO_USUARIO_RESPUESTAS, null, values);
        }
        db.close();
    }

    /**
     * respuestaId is the AUTOINCREMENT id of the answer row, as returned by getIdRespuesta or
     * respuestaUsuario; only comentarios changes, and estatus keeps its current value.
     */
    public void updateComentarioAdicional(String comentario , int respuestaId){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_EVENTO_USUARIO_RESPUESTAS_COMENTARIOS, comentario);
        db.update(TABLE_EVENTO_USUARIO_RESPUESTAS, values, KEY_EVENTO_USUARIO_RESPUESTAS_ID+
                "="+respuestaId, null);
        db.close();
        Log.e("sql ","updateComentarioAdicional");
    }

    /**
     * Inserts only when getSaveOrUpdate() equals "Sin respuesta", the marker respuestaUsuario
     * returns for a missing answer row; any other value takes the update path for the row whose id
     * is getId().
     */
    public void addUsuarioRespuesta(DBEventoUsuarioRespuestas usuarioRespuesta) {
        SQLiteDatabase db = this.getWritableDatabase();
        if(usuarioRespuesta.getSaveOrUpdate().equals("Sin respuesta") && !usuarioRespuesta.getSaveOrUpdate().isEmpty() && usuarioRespuesta.getSaveOrUpdate() != null) {
            Log.e("entro","else");
            ContentValues values = new ContentValues();
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID, usuarioRespuesta.getPreguntaId());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO, usuarioRespuesta.getTexto());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO, usuarioRespuesta.getEntero());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN, usuarioRespuesta.getBolean());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT, usuarioRespuesta.getFloatt());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_TIME, usuarioRespuesta.getTime());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATE, usuarioRespuesta.getDate());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME, usuarioRespuesta.getDateTime());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATA, usuarioRespuesta.getData());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN, usuarioRespuesta.getImagen());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID, usuarioRespuesta.getEventoUsuarioId());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_FECHA_HORA,usuarioRespuesta.getFechaHora());
            // Unlike the insert in addUsuarioRespuestaFile, this one also stores comentarios.
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_COMENTARIOS, usuarioRespuesta.get_comentarios());
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_RUTA,usuarioRespuesta.get_ruta());
            values.put("estatus", "0");
            db.insert(TABLE_EVENTO_USUARIO_RESPUESTAS, null, values);
        }else {
            Log.e("entro","if "+usuarioRespuesta.getTipoPregunta());
            Log.e("comentarios"," "+usuarioRespuesta.get_comentarios());
            ContentValues values = new ContentValues();
            values.put(KEY_EVENTO_USUARIO_RESPUESTAS_COMENTARIOS, usuarioRespuesta.get_comentarios());
            // The type text is parsed before the try, so a non-numeric type throws
            // NumberFormatException to the caller. This mapping must stay in step with the switch
            // in respuestaUsuario, which reads the same columns back. Any type not listed, such as
            // 11, falls through with only comentarios updated and estatus unchanged.
            switch (Integer.parseInt(usuarioRespuesta.getTipoPregunta())) {
                case 1:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO, usuarioRespuesta.getTexto());
                    values.put("estatus", "0");
                    break;
                case 2:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO, usuarioRespuesta.getEntero());
                    values.put("estatus", "0");
                    break;
                case 3:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN, usuarioRespuesta.getBolean());
                    values.put("estatus", "0");
                    break;
                case 4:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT, usuarioRespuesta.getFloatt());
                    values.put("estatus", "0");
                    break;
                case 5:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATE, usuarioRespuesta.getDate());
                    values.put("estatus", "0");
                    break;
                case 6:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_TIME, usuarioRespuesta.getTime());
                    values.put("estatus", "0");
                    break;
                case 7:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME, usuarioRespuesta.getDateTime());
                    values.put("estatus", "0");
                    break;
                case 8:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN, usuarioRespuesta.getImagen());
                    values.put("estatus", "0");
                    break;
                case 9:
                    Log.e("entro","case9");
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN, usuarioRespuesta.getImagen());
                    values.put("estatus", "0");
                    break;
                case 17:
                    Log.e("entro","case17");
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN, usuarioRespuesta.getImagen());
                    values.put("estatus", "0");
                    break;
                case 10:
                case 12:
                case 13:
                case 14:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_DATA, usuarioRespuesta.getData());
                    values.put("estatus", "0");
                    break;
                case 15:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO, usuarioRespuesta.getTexto());
                    values.put("estatus", "0");
                    break;
                case 16:
                    values.put(KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT, usuarioRespuesta.getFloatt());
                    values.put("estatus", "0");
                    break;
            }
            // A failure is logged and swallowed, and an id matching no row changes nothing; the
            // method returns normally in every case.
            try {
                db.update(TABLE_EVENTO_USUARIO_RESPUESTAS, values, KEY_EVENTO_USUARIO_RESPUESTAS_ID +
                        "=" + usuarioRespuesta.getId(), null);
            }catch (Exception e){
                Log.e("sqlexeption",""+e.getMessage());
            }

        }
        db.close();
    }

    /**
     * Lists active events (evento_estatus_id 1) assigned to the user whose id is read from the
     * "idUsuario" preference, newest fecha first in text order. The inner join yields one row per
     * matching tbl_evento_usuario row, for instance one per activation point; since every selected
     * column comes from e, DISTINCT folds those back to one row per stored event row.
     */
    public ArrayList<DBEventos> getAllEventos(Context context) {
        ArrayList<DBEventos> ReportesList = new ArrayList<DBEventos>();

        // The user id from the preference is spliced unquoted, so it must be numeric text for the
        // comparison to work.
        String selectQuery = "SELECT DISTINCT e."+KEY_ID+",e."+KEY_EVENTO_TIPO_ID+",e."+KEY_NOMBRE+",e."+KEY_FECHA
                +",e."+KEY_CAMPANA_ID
                +",e."+KEY_LATITUD
                +",e."+KEY_LONGITUD
                +",e."+KEY_EVENTO_FORMULARIO_ENCUESTA_ID
                +",e."+KEY_EVENTO_TIPO_ESPECIAL
                +",e."+KEY_PUNTO_ACTIVACION_ID
                +",e."+KEY_EVENTO_NOTA
                +"  from "+TABLE_EVENTO+" as e"
                +" inner join "+TABLE_EVENTO_USUARIO+"  eu on \n"
                +"eu."+KEY_EVENTO_USUARIO_EVENTO_ID+" = e."
                +KEY_ID+"  where e."+KEY_EVENTO_ESTATUS_ID
                +" = 1 and eu."+KEY_EVENTO_USUARIO_USUARIO_ID
                +" = "+MetodosRepo.getPreference(context,"idUsuario")+
                " order by e."+KEY_FECHA+" desc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("selectQueryEventos", selectQuery);
        // Indices follow the SELECT list: 0 id, 1 evento_tipo_id, 2 nombre, 3 fecha, 4 campana_id,
        // 5 latitud, 6 longitud, 7 form id, 8 tipo especial, 9 punto, 10 nota.
        if (cursor.moveToFirst()) {
            do {
                DBEventos evento = new DBEventos();

                evento.setId(cursor.getString(0));
                evento.setNombre(cursor.getString(2));
                evento.setFecha(cursor.getString(3));
                evento.setCampanaId(cursor.getString(4));
                evento.setLatitud(cursor.getString(5));
                evento.setLongitud(cursor.getString(6));
                evento.setFormularioId(cursor.getString(7));
                evento.setEventoTipoEspecial(cursor.getString(8));
                evento.setPuntoActivacionId(cursor.getString(9));
                evento.setEventoNota(cursor.getString(10));
                ReportesList.add(evento);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("reportesEventos=>",selectQuery);
        return ReportesList;
    }

    /**
     * Returns a DBFormulario with only nombre set, or an empty one when no form has that id.
     * idFormulario goes in unquoted; SQLite applies the TEXT affinity of id to the numeric
     * literal, so 7 matches a stored "7".
     */
    public DBFormulario nombreFormulario(String idFormulario) {
        DBFormulario formulario = new DBFormulario();
        String selectQuery = "Select " + KEY_NOMBRE + " from " + TABLE_FORMULARIO + " where " + KEY_ID + " = " + idFormulario;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            formulario.setNombre(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return formulario;
    }

    /**
     * True when at least one buyer task has that id; the id must be numeric text since it is
     * spliced unquoted.
     */
    public boolean existRegisterTareas(String idTarea) {
        DBTareasComprador tareasComprador = new DBTareasComprador();
        String selectQuery = "Select " + KEY_NOMBRE + " from " + TABLE_TAREAS_COMPRADOR + " where " + KEY_ID + " = " + idTarea;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.close();
            db.close();
            return  true;
        }
        cursor.close();
        db.close();
        return false;
    }

    /**
     * Reads one campaign by position from select * and returns six of its fields as a list.
     */
    public ArrayList<String> infoCampana(String idCampana) {
        ArrayList<String> resultado = new ArrayList<>();
        DBCampana campana = new DBCampana();
        String selectQuery = "Select * from " + TABLE_CAMPANA + " where " + KEY_ID + " = " + idCampana;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            campana.setNombre(cursor.getString(1));
            campana.setMarca(cursor.getString(3));
            campana.setTarget(cursor.getString(5));
            campana.setCoreidea(cursor.getString(7));
            campana.setMecanica(cursor.getString(8));
            campana.setPerfilEquipo(cursor.getString(9));
        }
        cursor.close();
        // The list order is nombre, marca, coreidea, mecanica, target, perfil_equipo, not the
        // table order, and callers must index it that way; with no match the six entries are
        // whatever a new DBCampana returns.
        resultado.add(campana.getNombre());
        resultado.add(campana.getMarca());
        resultado.add(campana.getCoreidea());
        resultado.add(campana.getMecanica());
        resultado.add(campana.getTarget());
        resultado.add(campana.getPerfilEquipo());
        db.close();
        return resultado;
    }

    /**
     * Looks up the stored answer for one question within one tbl_evento_usuario row (the parameter
     * named eventes), reading the answer column that matches the question type.
     */
    public DBEventoUsuarioRespuestas respuestaUsuario(String idPregunta, String tipoPregunta, String eventes) {
        DBEventoUsuarioRespuestas usuarioRespuesta = new DBEventoUsuarioRespuestas();
        String campo = "";
        String tipoCampos = tipoPregunta;
        // Picks the answer column with the same grouping addUsuarioRespuesta writes: 1 and 15
        // texto, 2 entero, 3 boolean, 4 and 16 float, 5 date, 6 time, 7 datetime, 8, 9 and 17
        // data_imagen, 10, 12, 13 and 14 data. Only these types produce a column name; for others
        // campo stays "".
        switch (Integer.parseInt(tipoCampos)) {
            case 1:
            case 15:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO;
                break;
            case 2:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO;
                break;
            case 3:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN;
                break;
            case 4:
            case 16:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT;
                break;
            case 5:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_DATE;
                break;
            case 6:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_TIME;
                break;
            case 7:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME;
                break;
            case 8:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN;
                break;
            case 9:
            case 17:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN;
                break;
            case 10:
            case 12:
            case 13:
            case 14:
                campo = KEY_EVENTO_USUARIO_RESPUESTAS_DATA;
                break;

        }
        // Result positions are 0 the typed answer column, 1 id, 2 data, 3 fecha_hora, 4 estatus, 5
        // ruta, 6 comentarios; both ids are spliced unquoted.
        String selectQuery = "Select " + campo + "," + KEY_EVENTO_USUARIO_RESPUESTAS_ID + ","+KEY_EVENTO_USUARIO_RESPUESTAS_DATA
                +","+KEY_EVENTO_USUARIO_RESPUESTAS_FECHA_HORA+","+"estatus"+","+KEY_EVENTO_USUARIO_RESPUESTAS_RUTA
                +","+KEY_EVENTO_USUARIO_RESPUESTAS_COMENTARIOS+ " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where "
                + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID + " = " + idPregunta + " and " + KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + "=" + eventes;
        Log.e("consulta de respuestas", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Only the first matching row is read. Image types return the blob and the fixed text "Con
        // respuesta"; other types return the column's text, which is null when the answer was
        // stored under a different column.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int tipo = Integer.parseInt(tipoCampos);
            if (tipo != 9 && tipo != 8 && tipo != 17) {
                usuarioRespuesta.setRespuesta(cursor.getString(0));
            } else {
                usuarioRespuesta.setImagen(cursor.getBlob(0));
                usuarioRespuesta.setRespuesta("Con respuesta");
                usuarioRespuesta.setData(cursor.getString(2));
                usuarioRespuesta.setFechaHora(cursor.getString(3));
            }
            usuarioRespuesta.setId(cursor.getInt(1));
            usuarioRespuesta.setFechaHora(cursor.getString(3));
            usuarioRespuesta.setEstatus(cursor.getString(4));
            usuarioRespuesta.set_ruta(cursor.getString(5));
            usuarioRespuesta.set_comentarios(cursor.getString(6));
        } else {
            // This text is the marker that addUsuarioRespuesta and addUsuarioRespuestaFile compare
            // getSaveOrUpdate() against to choose an insert over an update.
            usuarioRespuesta.setRespuesta("Sin respuesta");
        }
        cursor.close();
        db.close();
        return usuarioRespuesta;
    }

    /**
     * Returns every question of a form with its current answer for one tbl_evento_usuario row,
     * through the form, section, group and question join, ordered for display.
     */
    public ArrayList<DBPregunta> getAllPreguntasForm(String idFormulario, String eventoId) {
        ArrayList<DBPregunta> PreguntaList = new ArrayList<DBPregunta>();
        ArrayList<String> Oobligatorio = new ArrayList<>();
        // Each answer column comes from its own scalar subquery on pregunta_id and
        // evento_usuario_id; if several answer rows exist for one question, SQLite returns the
        // value of the first row it finds. Positions: 0 id, 1 nombre, 2 descripcion, 3 orden, 4
        // grupo_id, 5 tipo, 6 valor_default, 7 data, 8 evidencia, 9 comentario, 10 imagen_url, 11
        // answer id, 12 to 20 the answer columns, 21 obligatorio, 22 depende_de_adicional.
        String selectQuery = "SELECT  "
                + "p." + KEY_ID + ",p." + KEY_NOMBRE + ",p." + KEY_PREGUNTA_DESCRIPCION + ",p." + KEY_PREGUNTA_ORDEN + ",p." + KEY_PREGUNTA_GRUPO_ID + ",p." + KEY_PREGUNTA_TIPO_ID + ",p." + KEY_PREGUNTA_VALOR_DEFAULT + ",p.`" + KEY_PREGUNTA_DATA + "`,"
                + "p." + KEY_SOLICITAR_EVIDENCIA + ", p." + KEY_SOLICITAR_COMENTARIO + ", p." + KEY_IMAGEN_URL + ", " +
                " (select " + KEY_ID + " from tbl_evento_usuario_respuestas where pregunta_id = p.id and evento_usuario_id=" + eventoId + ")," +
                " (select " + KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_DATE + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_DATE + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_TIME + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_TIME + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_DATA + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_DATA + "," +
                " p." + KEY_PREGUNTA_OBLIGATORIO + ", " + " p." + KEY_DEPENDE_DE_ADICIONAL+
                " "+" from " + TABLE_FORMULARIO + " f " +
                " inner join " + TABLE_FORMULARIO_SECCION + " fs on f." + KEY_ID + "=fs." + KEY_FORMULARIO_ID + " " +
                "inner join " + TABLE_GRUPO + " g on g." + KEY_SECCION_ID + " = fs." + KEY_SECCION_ID + "  " +
                "inner join " + TABLE_PREGUNTA + " p on g." + KEY_ID + " = p." + KEY_PREGUNTA_GRUPO_ID + " " +
                " where f." + KEY_ID + "=" + idFormulario+ " order by p."+KEY_PREGUNTA_ORDEN+",p."+KEY_PREGUNTA_GRUPO_ID+" desc";

        // The ORDER BY sorts by orden ascending, numerically because the column is INTEGER, and
        // breaks ties by grupo_id descending as text; DESC applies only to grupo_id.
        Log.e("query preguntas", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBPregunta formulario = new DBPregunta();
                String respuesta = "";
                formulario.setId(cursor.getString(0));
                formulario.setNombre(cursor.getString(1));
                formulario.setDescripcion(cursor.getString(2));
                formulario.setSolicitarEvidencia(cursor.getString(8));
                formulario.setSolicitarComentario(cursor.getString(9));
                formulario.setImagenUrl(cursor.getString(10));
                formulario.setObligatorio(cursor.getString(21));
                formulario.setDepende_de_adicional(cursor.getString(22));
                formulario.setPreguntaTipoId(cursor.getString(5));
                // Starts empty, then each later non-null answer column overwrites the earlier one,
                // so the last non-null of columns 12 to 20 wins; for example texto "abc" with data
                // "x" ends as "x".
                formulario.setRespuesta("");
                if (cursor.getString(12) != null) {
                    formulario.setRespuesta(cursor.getString(12));
                }
                if (cursor.getString(13) != null) {
                    formulario.setRespuesta(cursor.getString(13));
                }
                if (cursor.getString(14) != null) {
                    formulario.setRespuesta(cursor.getString(14));
                }
                if (cursor.getString(15) != null) {
                    formulario.setRespuesta(cursor.getString(15));
                }
                // the date, time and date-time answers (types 5 to 7)
                for (int c = 16; c <= 18; c++) {
                    if (cursor.getString(c) != null) {
                        formulario.setRespuesta(cursor.getString(c));
                    }
                }
                // byte[].toString() gives the array's type and hash text, not its contents, so an
                // image answer only makes respuesta non-empty.
                if (cursor.getBlob(19) != null) {
                    formulario.setRespuesta(cursor.getBlob(19).toString());
                }
                if (cursor.getString(20) != null) {
                    formulario.setRespuesta(cursor.getString(20));
                }
                // Every mandatory question receives the same list object, which keeps growing with
                // the ids of all mandatory questions reached so far in sort order.
                if(cursor.getString(21).equals("1")){
                    Oobligatorio.add(cursor.getString(0));
                    formulario.setArrayObligatorio(Oobligatorio);
                }
                PreguntaList.add(formulario);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("requeridas",Oobligatorio.toString());
        return PreguntaList;
    }

    /**
     * Same query and row mapping as getAllPreguntasForm, restricted to questions whose
     * depende_de_adicional is the text '0'; rows holding NULL or any other value are left out.
     */
    public ArrayList<DBPregunta> getAllPreguntasFormAdicional(String idFormulario, String eventoId) {
        ArrayList<DBPregunta> PreguntaList = new ArrayList<DBPregunta>();
        ArrayList<String> Oobligatorio = new ArrayList<>();
        String selectQuery = "SELECT  "
                + "p." + KEY_ID + ",p." + KEY_NOMBRE + ",p." + KEY_PREGUNTA_DESCRIPCION + ",p." + KEY_PREGUNTA_ORDEN + ",p."
                + KEY_PREGUNTA_GRUPO_ID + ",p." + KEY_PREGUNTA_TIPO_ID + ",p." + KEY_PREGUNTA_VALOR_DEFAULT + ",p.`" + KEY_PREGUNTA_DATA + "`,"
                + "p." + KEY_SOLICITAR_EVIDENCIA + ", p." + KEY_SOLICITAR_COMENTARIO + ", p." + KEY_IMAGEN_URL + ", " +
                " (select " + KEY_ID + " from tbl_evento_usuario_respuestas where pregunta_id = p.id and evento_usuario_id=" + eventoId + ")," +
                " (select " + KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_DATE + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_DATE + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_TIME + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_TIME + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN + "," +
                "(select " + KEY_EVENTO_USUARIO_RESPUESTAS_DATA + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where pregunta_id = p.id " +
                "and evento_usuario_id=" + eventoId + ") as " + KEY_EVENTO_USUARIO_RESPUESTAS_DATA + "," +
                " p." + KEY_PREGUNTA_OBLIGATORIO + ", " + " p." + KEY_DEPENDE_DE_ADICIONAL + " from " + TABLE_FORMULARIO + " f " +
                " inner join " + TABLE_FORMULARIO_SECCION + " fs on f." + KEY_ID + "=fs." + KEY_FORMULARIO_ID + " " +
                "inner join " + TABLE_GRUPO + " g on g." + KEY_SECCION_ID + " = fs." + KEY_SECCION_ID + "  " +
                "inner join " + TABLE_PREGUNTA + " p on g." + KEY_ID + " = p." + KEY_PREGUNTA_GRUPO_ID + " " +
                " where f." + KEY_ID + "=" + idFormulario+
                " and p."+KEY_DEPENDE_DE_ADICIONAL+"='0' order by p."+KEY_PREGUNTA_ORDEN+",p."+KEY_PREGUNTA_GRUPO_ID+" desc";

        Log.e("query preguntas", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBPregunta formulario = new DBPregunta();
                String respuesta = "";
                formulario.setId(cursor.getString(0));
                formulario.setNombre(cursor.getString(1));
                formulario.setDescripcion(cursor.getString(2));
                formulario.setSolicitarEvidencia(cursor.getString(8));
                formulario.setSolicitarComentario(cursor.getString(9));
                formulario.setImagenUrl(cursor.getString(10));
                formulario.setObligatorio(cursor.getString(21));
                formulario.setDepende_de_adicional(cursor.getString(22));
                formulario.setPreguntaTipoId(cursor.getString(5));
                formulario.setRespuesta("");
                if (cursor.getString(12) != null) {
                    formulario.setRespuesta(cursor.getString(12));
                }
                if (cursor.getString(13) != null) {
                    formulario.setRespuesta(cursor.getString(13));
                }
                if (cursor.getString(14) != null) {
                    formulario.setRespuesta(cursor.getString(14));
                }
                if (cursor.getString(15) != null) {
                    formulario.setRespuesta(cursor.getString(15));
                }
                // the date, time and date-time answers (types 5 to 7)
                for (int c = 16; c <= 18; c++) {
                    if (cursor.getString(c) != null) {
                        formulario.setRespuesta(cursor.getString(c));
                    }
                }
                if (cursor.getBlob(19) != null) {
                    formulario.setRespuesta(cursor.getBlob(19).toString());
                }
                if (cursor.getString(20) != null) {
                    formulario.setRespuesta(cursor.getString(20));
                }
                if(cursor.getString(21).equals("1")){
                    Oobligatorio.add(cursor.getString(0));
                    formulario.setArrayObligatorio(Oobligatorio);
                }
                PreguntaList.add(formulario);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("requeridas",Oobligatorio.toString());
        return PreguntaList;
    }

    /**
     * Returns a DBPregunta holding only the question's data text; if several rows share the id the
     * last one wins, and with no row data is left unset.
     */
    public DBPregunta getPreguntasDeOpciones(String idPregunta) {
        DBPregunta pregunta = new DBPregunta();
        String selectQuery = "select " + KEY_PREGUNTA_DATA + " from " + TABLE_PREGUNTA + " where " + KEY_ID + "=" + idPregunta;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                pregunta.setData(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return pregunta;
    }

    /**
     * Reads the question's data text and expands it into one DBPregunta per item of its JSON
     * array.
     */
    public ArrayList<DBPregunta> getPreguntasCheck(String idPregunta) {
        DBPregunta pregunta = new DBPregunta();
        ArrayList<DBPregunta> preguntaArrayList = new ArrayList<DBPregunta>();
        String selectQuery = "select " + KEY_PREGUNTA_DATA + " from " + TABLE_PREGUNTA + " where " + KEY_ID + "=" + idPregunta;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                pregunta.setData(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // The data text is expected to be a JSON array of objects with a "rubro" key:
        // [{"rubro":"A"},{"rubro":"B"}] gives two entries named A and B, each with valorDefault
        // "0". A parse error is logged and the entries built before it are returned.
        try {
            JSONArray ja = new JSONArray(pregunta.getData());
            for (int i = 0; i < ja.length(); i++) {
                DBPregunta pregunta1 = new DBPregunta();
                pregunta1.setNombre(ja.getJSONObject(i).getString("rubro"));
                pregunta1.setValorDefault("0");
                preguntaArrayList.add(pregunta1);
            }

        } catch (JSONException e) {
            Log.e("JSONException E.:", e.toString());
        }

        return preguntaArrayList;
    }

    /**
     * Decides the next step for the current user at one event and point from the confirmed and
     * checkin flags, and returns it with the tbl_evento_usuario id.
     */
    public DBEventoUsuario accionEvento(String eventoId, Context context, String punto) {
        DBEventoUsuario eventoUsuario = new DBEventoUsuario();
        String selectQuery = "select " + KEY_ID + "," + KEY_EVENTO_USUARIO_CONFIRMED + ","
                + KEY_EVENTO_USUARIO_CHECKIN + "," + KEY_EVENTO_USUARIO_EVENTO_ID+","+KEY_EVENTO_USUARIO_PUNTO_ID +
                " from " + TABLE_EVENTO_USUARIO + " where "
                + KEY_EVENTO_USUARIO_EVENTO_ID + " = " + eventoId + " and " + KEY_EVENTO_USUARIO_USUARIO_ID
                + "=" + MetodosRepo.getPreference(context, "idUsuario") +
                " and " + KEY_EVENTO_USUARIO_PUNTO_ID + "=" + punto;

        Log.e("evento sql",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // confirmed "0" with checkin "0" gives Confirmar, "1" with "0" gives Checkin, and
                // "1" with "1" gives Contestar; any other pair leaves the action unset.
                if (cursor.getString(1).equals("0") && cursor.getString(2).equals("0")) {
                    eventoUsuario.setAccion("Confirmar");
                }
                if (cursor.getString(1).equals("1") && cursor.getString(2).equals("0")) {
                    eventoUsuario.setAccion("Checkin");
                }
                if (cursor.getString(1).equals("1") && cursor.getString(2).equals("1")) {
                    eventoUsuario.setAccion("Contestar");
                }
                // Fields are overwritten for each row, so with duplicate rows the last one
                // decides; with no row the returned object has neither id nor action.
                eventoUsuario.setId(cursor.getString(0));
                eventoUsuario.setEventoId(cursor.getString(3));
                eventoUsuario.set_punto_id(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return eventoUsuario;
    }

    /**
     * Advances the flags that accionEvento reads: "Confirmar" sets confirmed to "1", and any other
     * action sets checkin to "1", so the next accionEvento call moves from Confirmar to Checkin
     * and then to Contestar.
     */
    public void cambiarAccionEvento(String accion, String eventoId, Context context, String punto) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        Log.e("Log: accion ",accion);
        if (accion.equals("Confirmar")) {
            nuevosValores.put(KEY_EVENTO_USUARIO_CONFIRMED, "1");
            Log.e("Log: ","KEY_EVENTO_USUARIO_CONFIRMED");
        } else {
            Log.e("Log: ","KEY_EVENTO_USUARIO_CHECKIN");
            nuevosValores.put(KEY_EVENTO_USUARIO_CHECKIN, "1");
        }
        // Matches by event, user preference and point rather than by row id, so every row for that
        // triple is updated; all three values are spliced unquoted.
        db.update(TABLE_EVENTO_USUARIO, nuevosValores, KEY_EVENTO_USUARIO_EVENTO_ID + " = " +
                eventoId + " AND " + KEY_EVENTO_USUARIO_USUARIO_ID + " = " +
                MetodosRepo.getPreference(context, "idUsuario") +
                " AND " + KEY_EVENTO_USUARIO_PUNTO_ID + " = " + punto, null);
        db.close();
    }

    /**
     * Returns the AUTOINCREMENT id of the answer for a question and tbl_evento_usuario row, the
     * last match if several exist, or an object with no id set when none does.
     */
    public DBEventoUsuarioRespuestas getIdRespuesta(String idPregunta, String eventoUsuarioId) {
        DBEventoUsuarioRespuestas eventoUsuarioRespuestas = new DBEventoUsuarioRespuestas();
        String selectQuery = "select " + KEY_EVENTO_USUARIO_RESPUESTAS_ID + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS +
                " where " + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID + "= " + idPregunta + " and " +
                KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + " = " + eventoUsuarioId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                eventoUsuarioRespuestas.setId(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return eventoUsuarioRespuestas;
    }

    /**
     * Returns the comentarios of the answer for a question and tbl_evento_usuario row, the last
     * one when several rows match.
     */
    public DBEventoUsuarioRespuestas getCoemntarios(String idPregunta, String eventoUsuarioId) {
        DBEventoUsuarioRespuestas eventoUsuarioRespuestas = new DBEventoUsuarioRespuestas();
        String selectQuery = "select " + KEY_EVENTO_USUARIO_RESPUESTAS_COMENTARIOS + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS +
                " where " + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID + "= " + idPregunta + " and " +
                KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + " = " + eventoUsuarioId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                eventoUsuarioRespuestas.set_comentarios(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return eventoUsuarioRespuestas;
    }

    /**
     * Reads the data column of the question with the given id into a DBEventoUsuarioRespuestas;
     * the text "0" is returned when no question has that id.
     */
    public DBEventoUsuarioRespuestas getMaxImage(String id){
        DBEventoUsuarioRespuestas eventoUsuarioRespuestas = new DBEventoUsuarioRespuestas();
        String selectQuery = "select "+KEY_PREGUNTA_DATA+" from "+TABLE_PREGUNTA
                +" where "+KEY_ID+"= "+id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                eventoUsuarioRespuestas.setData(cursor.getString(0));
            } while (cursor.moveToNext());
        }else{
            eventoUsuarioRespuestas.setData("0");
        }
        cursor.close();
        db.close();
        Log.e("consultaImagenes",selectQuery);
        return eventoUsuarioRespuestas;
    }

    /**
     * idPregunta is compared with respuesta_id, so the caller passes the answer row id; all images
     * for it are returned whatever their estatus.
     */
    public ArrayList<DBImagenes> getImagesFile(Integer idPregunta){
        ArrayList<DBImagenes> imagenesList= new ArrayList<>();
        String selectQuery = "select " + KEY_IMAGENES_IMAGEN + "," + KEY_IMAGENES_ID +" from " +
                TABLE_IMAGENES + " where "+ KEY_IMAGENES_RESPUESTA_ID +"= " + idPregunta;

        Log.e("select",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBImagenes imagenes = new DBImagenes();
                imagenes.setImagen(cursor.getBlob(0));
                imagenes.setId(cursor.getInt(1));
                imagenesList.add(imagenes);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("arreglos",imagenesList.toString());
        return imagenesList;
    }

    /**
     * action "mostrar" returns every image of the answer; any other action returns only images
     * whose estatus is still '0', that is those not yet set to "1" by updateEstatusImagen.
     */
    public ArrayList<DBImagenes> getImages(Integer idPregunta, String action){
        ArrayList<DBImagenes> imagenesList= new ArrayList<>();
        String selectQuery;
        if(action.equals("mostrar")){
        selectQuery = "select " + KEY_IMAGENES_IMAGEN + "," + KEY_IMAGENES_ID +" from " +
                TABLE_IMAGENES + " where "+ KEY_IMAGENES_RESPUESTA_ID +"= " + idPregunta; }
        else {
            selectQuery = "select " + KEY_IMAGENES_IMAGEN + "," + KEY_IMAGENES_ID + " from " +
                    TABLE_IMAGENES + " where " + KEY_IMAGENES_RESPUESTA_ID + "= " + idPregunta+" and "
                    +"estatus"+" = "+"'0'";
        }
        Log.e("select",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBImagenes imagenes = new DBImagenes();
                imagenes.setImagen(cursor.getBlob(0));
                imagenes.setId(cursor.getInt(1));
                imagenesList.add(imagenes);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("arreglos",imagenesList.toString());
        return imagenesList;
    }

    /**
     * Returns the image blobs and ids whose respuesta_id equals the value passed as idPregunta.
     */
    public ArrayList<DBImagenes> getImagesFile(Integer idPregunta,String idEventoUsuario){
        ArrayList<DBImagenes> imagenesList= new ArrayList<>();
        String selectQuery = "select " + KEY_IMAGENES_IMAGEN + "," + KEY_IMAGENES_ID +" from " +
                TABLE_IMAGENES + " where "+ KEY_IMAGENES_RESPUESTA_ID +"= " + idPregunta;
        Log.e("select",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBImagenes imagenes = new DBImagenes();
                imagenes.setImagen(cursor.getBlob(0));
                imagenes.setId(cursor.getInt(1));
                imagenesList.add(imagenes);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("arreglos",imagenesList.toString());
        return imagenesList;
    }

    /**
     * Keeps only the last row the cursor returns, so one image per answer comes back; with no row
     * the result is a new empty DBImagenes.
     */
    public DBImagenes getImage(String idPregunta){
        DBImagenes imagenes = new DBImagenes();
        String selectQuery = "select " + KEY_IMAGENES_IMAGEN + "," + KEY_IMAGENES_ID +" from " +
                TABLE_IMAGENES + " where "+ KEY_IMAGENES_RESPUESTA_ID +"= " + idPregunta;
        Log.e("select",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                imagenes = new DBImagenes();
                imagenes.setImagen(cursor.getBlob(0));
                imagenes.setId(cursor.getInt(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("arreglos",imagenes.toString());
        return imagenes;
    }

    /**
     * Builds the IN list from the list's own text: ["3","7"] prints as "[3, 7]" and becomes "(3,
     * 7)", giving "id in (3, 7)". Each element must be numeric text for the list to be valid SQL.
     */
    public void eliminarImagenes(ArrayList<String> idImages){
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("Elimnar",idImages.toString());
        db.execSQL(" DELETE FROM " + TABLE_IMAGENES + " where " +
                KEY_ID + " in " + idImages.toString().trim().replace('[','(').replace(']',')'));

        db.close();
    }

    /**
     * Deletes one answer row by its AUTOINCREMENT id; images linked through respuesta_id are left
     * in tbl_imagenes.
     */
    public void eliminarRespuesta(int idRespuesta){
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(" DELETE FROM " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where " +
                KEY_ID + " = " + idRespuesta );
        db.close();
    }

    /**
     * Returns every client with id, name and both logo paths, read by position from select *; the
     * two parameter columns are not copied.
     */
    public ArrayList<DBClientes> getClientes() {
        ArrayList<DBClientes> clientesList = new ArrayList<DBClientes>();

        String selectQuery = "select * from " + TABLE_CIENTES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBClientes cliente = new DBClientes();
                cliente.setId(cursor.getInt(0));
                cliente.setNombre(cursor.getString(1));
                cliente.setRutaLogo(cursor.getString(2));
                cliente.setRutaLogoThumbnail(cursor.getString(3));
                clientesList.add(cliente);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("arreglos", clientesList.toString());
        return clientesList;
    }

    /**
     * Returns name, description and image blob of each element of the campaign; idCampana is
     * spliced unquoted.
     */
    public ArrayList<DBCampanaElemento> getCampanaElementos(String idCampana) {
        ArrayList<DBCampanaElemento> campanaElementoList = new ArrayList<DBCampanaElemento>();

        Log.e("query elementos", idCampana);
        String selectQuery = "select " + KEY_CAMPANA__ELEMENTO_NOMBRE + "," + KEY_CAMPANA__ELEMENTO_DESCRIPCION + "," + KEY_CAMPANA__ELEMENTO_DATA_IMAGEN + " from " + TABLE_CAMPANA_ELEMENTO+" WHERE "+KEY_CAMPANA__ELEMENTO_CAMPANA_ID+" = "+idCampana;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBCampanaElemento campanaElemento = new DBCampanaElemento();
                campanaElemento.setNombre(cursor.getString(0));
                campanaElemento.setDescripcion(cursor.getString(1));
                campanaElemento.setDataImagen(cursor.getBlob(2));

                campanaElementoList.add(campanaElemento);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return campanaElementoList;
    }

    /**
     * Reads labelEventoParam from every client row and keeps the last one, so with several clients
     * the result depends on row order; an empty table gives "".
     */
    public String getLabelEventoParam() {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select "+KEY_LABEL_EVENTO_PARAM+" from " + TABLE_CIENTES, null);
        String LabelEventoParam="";
        if (cursor.moveToFirst()) {
            do {
                LabelEventoParam = cursor.getString(0);
            } while (cursor.moveToNext());

        }
        Log.e("LabelEventoParam=>",LabelEventoParam);
        cursor.close();
        db.close();

        return LabelEventoParam;
    }

    /**
     * Same pattern as getLabelEventoParam for registrarAdicionalesParam: last client row wins, ""
     * when the table is empty.
     */
    public String getRegistrarAdicionalesParam() {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select "+KEY_REGISTRAR_ADICIONAL_PARAM+" from " + TABLE_CIENTES, null);

        String RegistrarAdicionalesParam="";
        if (cursor.moveToFirst()) {
            do {
                RegistrarAdicionalesParam = cursor.getString(0);

            } while (cursor.moveToNext());

        }
        Log.e("registrarAdicionalesParam=>",RegistrarAdicionalesParam);
        cursor.close();
        db.close();
        return RegistrarAdicionalesParam;
    }

    /**
     * Returns the nombre of the question with that id, the last row if duplicates exist, or ""
     * when none matches.
     */
    public String getPreguntasBYid(String idPregunta) {

        String selectQuery = "select " + KEY_NOMBRE + " from " + TABLE_PREGUNTA + " WHERE "+KEY_ID+" = "+idPregunta;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String idsPregunta="";
        if (cursor.moveToFirst()) {
            do {
                idsPregunta = cursor.getString(0);
            } while (cursor.moveToNext());

        }
        Log.e("ids=>",idsPregunta);
        cursor.close();
        db.close();
        return idsPregunta;
    }

    /**
     * Lists notifications for the client and user stored in the "idCliente" and "idUsuario"
     * preferences with the given estatus, newest fecha_creacion first; 0 gives the ones
     * addNotificacion created and 1 those marked by updateEstatusNotificacion.
     */
    public ArrayList<DBNotificaciones> getNotificaciones(Context context, int estatus) {
        ArrayList<DBNotificaciones> ListaNotificaciones = new ArrayList<DBNotificaciones>();

        String selectQuery = "select "+"* from " +  TABLE_NOTIFICACIONES + " where "+
                KEY_NOTIFICACIONES_CLIENTE_ID + " = "+
                MetodosRepo.getPreference(context,"idCliente")+" and "+
                KEY_NOTIFICACIONES_USUARIO_ID + "="+
                MetodosRepo.getPreference(context, "idUsuario")+" and "+
                KEY_NOTIFICACIONES_ESTATUS + " = " +estatus+
                " "+"ORDER BY "+KEY_NOTIFICACIONES_FECHA_CREACION+" DESC";
        Log.e("notificaciones",selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBNotificaciones notificaciones = new DBNotificaciones();
                // Positions follow the table: 0 id, 1 mensaje, 2 categoria, 3 fecha_creacion, 4
                // entidad_nombre, 5 evento, 6 campana, 7 formulario, 10 estatus; usuario and
                // cliente at 8 and 9 are not copied.
                notificaciones.setId(cursor.getInt(0));
                notificaciones.setMensaje(cursor.getString(1));
                notificaciones.setCategoria(cursor.getString(2));
                notificaciones.setFechaCreacion(cursor.getString(3));
                notificaciones.setEntidadNombre(cursor.getString(4));
                notificaciones.setEventoId(cursor.getString(5));
                notificaciones.setCampanaId(cursor.getString(6));
                notificaciones.setFormularioId(cursor.getString(7));
                notificaciones.setEstatus(cursor.getString(10));

                ListaNotificaciones.add(notificaciones);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ListaNotificaciones;
    }

    /**
     * Returns buyer tasks of one category, newest fecha first; the integer categoria is compared
     * with the TEXT tipo_tarea column, whose affinity turns 2 into "2".
     */
    public ArrayList<DBTareasComprador> getTareasComprador(Context context, int categoria) {
        ArrayList<DBTareasComprador> ListaTareas = new ArrayList<DBTareasComprador>();

        String selectQuery = "select * from " +  TABLE_TAREAS_COMPRADOR + " where "+KEY_TIPO_TAREA+" = "+ categoria +
                " ORDER BY "+KEY_FECHA_COMPRADOR+" DESC";
        Log.e("tareascomprador",selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBTareasComprador comprador = new DBTareasComprador();
                comprador.setId(cursor.getString(0));
                comprador.setNombre(cursor.getString(1));
                comprador.setFecha(cursor.getString(2));
                comprador.setNumeroCompra(cursor.getString(3));
                comprador.setUnidadOperativa(cursor.getString(4));
                comprador.setProveedor(cursor.getString(5));
                comprador.setTipo_tarea(cursor.getString(6));
                ListaTareas.add(comprador);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ListaTareas;
    }

    /**
     * Lists sent events (evento_estatus_id 2) of the current user with their check-in and
     * check-out flags. orden is appended after ORDER BY e.fecha, so it must be ASC, DESC or empty.
     */
    public ArrayList<DBEventos> getAllFormulariosEnviados(Context context, String orden) {
        ArrayList<DBEventos> ReportesList = new ArrayList<DBEventos>();

        String selectQuery = "select  "+"eu."+KEY_ID+",e."+KEY_NOMBRE+",e."+KEY_FECHA+",e."+KEY_EVENTO_FORMULARIO_ENCUESTA_ID+",eu."+KEY_EVENTO_USUARIO_CHECKIN+",eu."+KEY_EVENTO_USUARIO_CHECKOUT+
                "  from "+TABLE_EVENTO+" as e inner join "+TABLE_EVENTO_USUARIO+"  eu on \n"+"eu."+KEY_EVENTO_USUARIO_EVENTO_ID+" = e."+KEY_ID+"  where e."+KEY_EVENTO_ESTATUS_ID+" = 2 and eu."+KEY_EVENTO_USUARIO_USUARIO_ID+" = "+MetodosRepo.getPreference(context, "idUsuario")+" ORDER BY e."+KEY_FECHA+" "+orden;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("selectQueryEventos",selectQuery);

        if (cursor.moveToFirst()) {
            do {
                DBEventos evento = new DBEventos();

                evento.setNombre(cursor.getString(1));
                evento.setFecha(cursor.getString(2));
                evento.setNombreFormulario("dflñsdf");
                // The id set here is eu.id, the tbl_evento_usuario row id, not the event id that
                // getAllEventos returns in the same field.
                evento.setId(cursor.getString(0));
                evento.setFormularioId(cursor.getString(3));
                evento.setEventoCheckin(cursor.getString(4));
                evento.setEventoCheckout(cursor.getString(5));
                ReportesList.add(evento);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return ReportesList;
    }

    /**
     * Finds the event behind a tbl_evento_usuario row and sets its evento_estatus_id to 2, which
     * moves it from getAllEventos to getAllFormulariosEnviados; with no matching row nothing
     * changes.
     */
    public void updateEstatusIdEvento(String idEventoUsuario) {
        String selectQueryEvento = "select " + KEY_EVENTO_USUARIO_EVENTO_ID + " from " + TABLE_EVENTO_USUARIO + " where " + KEY_ID + " = " + idEventoUsuario;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursorEvento = db.rawQuery(selectQueryEvento, null);
        if (cursorEvento.moveToFirst()) {
            do {
                ContentValues nuevosValores = new ContentValues();
                nuevosValores.put(KEY_EVENTO_ESTATUS_ID, 2);
                try {
                    db.update(TABLE_EVENTO, nuevosValores, KEY_ID + "=" +
                                    cursorEvento.getString(0),
                            null);
                }catch (Exception e){
                    e.getMessage();
                }

            } while (cursorEvento.moveToNext());
        }
        cursorEvento.close();
        db.close();
    }

    /**
     * The integer 1 is kept as the text "1" because checkout has TEXT affinity, which is what
     * getCheckOut and getEstatusCheckOut return afterwards.
     */
    public void updateCheckOut(String idEventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        nuevosValores.put(KEY_EVENTO_USUARIO_CHECKOUT,1);
            try {
                db.update(TABLE_EVENTO_USUARIO, nuevosValores, KEY_EVENTO_USUARIO_ID + "=" +
                                idEventoUsuario,
                        null);
            } catch (Exception e) {
                e.getMessage();
            }

        db.close();
    }

    /**
     * Returns the checkout flag of a tbl_evento_usuario row, or "0" when the id matches no row.
     */
    public String getCheckOut(String idEventoUsuario) {
        String estatus="";
        String selectQuery = "select " + KEY_EVENTO_USUARIO_CHECKOUT + " from " + TABLE_EVENTO_USUARIO + " where " + KEY_ID + " = " + idEventoUsuario;
        Log.e("select",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                estatus = cursor.getString(0);
            }while (cursor.moveToNext());
        }else{
            estatus = "0";
        }
        cursor.close();
        db.close();
        Log.e("checkOutEstatus",estatus.toString());
        return estatus;
    }

    /**
     * Finds the event of a tbl_evento_usuario row and deletes that event's notifications for the
     * user in the "idUsuario" preference; other users' notifications for the event stay.
     */
    public void deleteNotificacion(Context context, String idEventoUsuario) {
        String selectQueryEvento = "select " + KEY_EVENTO_USUARIO_EVENTO_ID + " from " + TABLE_EVENTO_USUARIO + " where " + KEY_ID + " = " + idEventoUsuario;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursorEvento = db.rawQuery(selectQueryEvento, null);
        if (cursorEvento.moveToFirst()) {
            do {
                db.execSQL(" DELETE FROM " + TABLE_NOTIFICACIONES + " where " +
                        KEY_NOTIFICACIONES_EVENTO_ID + " = " + cursorEvento.getString(0) +
                        " and " + KEY_NOTIFICACIONES_USUARIO_ID + " = " +
                        MetodosRepo.getPreference(context, "idUsuario"));
            }while (cursorEvento.moveToNext());
        }
        cursorEvento.close();
        db.close();
    }

    /**
     * True when at least one answer row refers to this tbl_evento_usuario id.
     */
    public boolean eventosConRespuestas(String eventoUsuario) {
        String selectQuery = "select " + KEY_ID + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " where " + KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + " = " + eventoUsuario;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursorEvento = db.rawQuery(selectQuery, null);
        boolean estatus = false;
        if (cursorEvento.moveToFirst()) {
            do {
                estatus = true;
            }while (cursorEvento.moveToNext());
        }
        cursorEvento.close();
        db.close();
        return estatus;
    }

    /**
     * Counts the mandatory questions of a form joined with their answers for one
     * tbl_evento_usuario row. It counts joined rows, so a question with two answer rows counts
     * twice. obligatorio and evento_usuario_id are unqualified but each exists in only one joined
     * table.
     */
    public int countAllPreguntasRequeridasContestadas(String idFormulario, String eventoId) {
        String countQuery = "SELECT  " +
                "COUNT (p." + KEY_ID + ") " +
                "from " + TABLE_FORMULARIO + " f " +
                " inner join " + TABLE_FORMULARIO_SECCION + " fs on f." + KEY_ID + "=fs." + KEY_FORMULARIO_ID + " " +
                "inner join " + TABLE_GRUPO + " g on g." + KEY_SECCION_ID + " = fs." + KEY_SECCION_ID + "  " +
                "inner join " + TABLE_PREGUNTA + " p on g." + KEY_ID + " = p." + KEY_PREGUNTA_GRUPO_ID + " " +
                "inner join " + TABLE_EVENTO_USUARIO_RESPUESTAS  + " resp  on resp." + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID+"=p."+KEY_ID+"  where f." + KEY_ID + "= " +
                idFormulario +
                "  and obligatorio = 1" + " and " + KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + "= " + eventoId + " order by p."+KEY_PREGUNTA_GRUPO_ID+" asc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // COUNT always yields one row, so moveToFirst succeeds even with no matches and the result
        // is then 0.
        cursor.moveToFirst();
        int cuenta = cursor.getInt(0);
        cursor.close();
        return cuenta;
    }

    /**
     * Counts answered questions of a form for one tbl_evento_usuario row whose answers have a
     * given estatus, chosen by modoEnviar.
     */
    public int countAllPreguntasContestadas(String idFormulario, String eventoId,String modoEnviar) {
        // "parcial" counts answers still at "0"; any other mode counts those set to "1" by
        // updateEstatusRespuestas. The unqualified estatus resolves to resp.estatus because none
        // of the other joined tables has that column.
        String estatus = (modoEnviar.equals("parcial") ? "0" : "1");
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  " +
                "COUNT (p." + KEY_ID + ") " +
                "from " + TABLE_FORMULARIO + " f " +
                " inner join " + TABLE_FORMULARIO_SECCION + " fs on f." + KEY_ID + "=fs." + KEY_FORMULARIO_ID + " " +
                "inner join " + TABLE_GRUPO + " g on g." + KEY_SECCION_ID + " = fs." + KEY_SECCION_ID + "  " +
                "inner join " + TABLE_PREGUNTA + " p on g." + KEY_ID + " = p." + KEY_PREGUNTA_GRUPO_ID + " " +
                "inner join " + TABLE_EVENTO_USUARIO_RESPUESTAS  + " resp  on resp." + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID+
                "=p."+KEY_ID+"  where f." + KEY_ID + "= " +
                idFormulario + " and " + KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + "= " +
                eventoId + " and " + "estatus" + " = "+"'"+estatus+"'"+" order by p."+KEY_PREGUNTA_GRUPO_ID+" asc";
        Log.e("respuestastotales=>",selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int cuenta = cursor.getInt(0);
        cursor.close();
        return cuenta;
    }

    /**
     * Counts the questions of a form whose obligatorio is 1, with no regard to answers.
     */
    public int countPreguntasRequeridas(String idFormulario) {
        String countQuery = "SELECT  " +
                "COUNT ( p." + KEY_ID + ")" +
                "from " + TABLE_FORMULARIO + " f " +
                " inner join " + TABLE_FORMULARIO_SECCION + " fs on f." + KEY_ID + "=fs." + KEY_FORMULARIO_ID + " " + "inner join " + TABLE_GRUPO + " g on g." + KEY_SECCION_ID + " = fs." + KEY_SECCION_ID + "  " +
                "inner join " + TABLE_PREGUNTA + " p on g." + KEY_ID + " = p." + KEY_PREGUNTA_GRUPO_ID + " " +
                " where f." + KEY_ID + "=" + idFormulario +
                "  and obligatorio = 1 " + "order by p." + KEY_PREGUNTA_GRUPO_ID + " asc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int cuenta = cursor.getInt(0);
        cursor.close();
        return cuenta;
    }

    /**
     * Deletes every answer of a tbl_evento_usuario row, removing first the images of answers whose
     * question type is "8". Returns true when there were no answers.
     */
    public boolean eliminarRespuestaEvento(int eventoUsuario){
        String selectQuery = "select ur."+KEY_ID+",p."+KEY_PREGUNTA_TIPO_ID+
                " from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" ur inner join "+TABLE_PREGUNTA+" p on ur."
                +KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID+" = p."+KEY_ID+" where ur."+
                KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID+" = "+eventoUsuario;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursorEvento = db.rawQuery(selectQuery, null);
        boolean estatus = true;
        if (cursorEvento.moveToFirst()) {
            do {
                estatus =  false;
                try {
                    // Images hang off the answer id through respuesta_id, so they are deleted
                    // before the answer row that identifies them.
                    if(cursorEvento.getString(1).equals("8")) {
                        db.execSQL(" DELETE FROM " + TABLE_IMAGENES + " WHERE " +
                                KEY_IMAGENES_RESPUESTA_ID + " = " + cursorEvento.getString(0));
                    }
                    db.execSQL(" DELETE FROM " + TABLE_EVENTO_USUARIO_RESPUESTAS + " WHERE " +
                            KEY_ID + " = " + cursorEvento.getString(0));
                    // estatus is overwritten on each row, so the returned value reflects only the
                    // last answer processed.
                    estatus = true;
                } catch (SQLiteException sqEx) {
                    estatus = false;
                }
            }while (cursorEvento.moveToNext());
        }
        cursorEvento.close();
        db.close();
        return estatus;

    }

    /**
     * Counts a client's notifications still at estatus 0 and returns the number as text, for
     * example 3 as "3".
     */
    public String countAllNotificaciones(String idCliente) {
        String selectQuery = "SELECT  COUNT ("+KEY_ID+") from " + TABLE_NOTIFICACIONES+ " WHERE "
                +KEY_NOTIFICACIONES_CLIENTE_ID+" = "+idCliente +" AND "+KEY_NOTIFICACIONES_ESTATUS+" = 0 ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        String cuenta = "" + cursor.getInt(0);
        cursor.close();
        return cuenta;
    }

    /**
     * Marks one notification read by setting estatus 1; numeroRegistro is its AUTOINCREMENT id and
     * goes in unquoted.
     */
    public void updateEstatusNotificacion(String numeroRegistro) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        nuevosValores.put(KEY_NOTIFICACIONES_ESTATUS, 1);
        try {
            db.update(TABLE_NOTIFICACIONES, nuevosValores, KEY_NOTIFICACIONES_ID + "=" +
                            numeroRegistro,
                    null);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
    }

    /**
     * Counts every question of a form through the section and group join, mandatory or not.
     */
    public Integer countAllPreguntas(String formulario) {
        String selectQuery = "SELECT  " +
                "count(p." + KEY_ID + ")" +
                " from " + TABLE_FORMULARIO + " f " +
                " inner join " + TABLE_FORMULARIO_SECCION + " fs on f." + KEY_ID + "=fs." + KEY_FORMULARIO_ID + " " + "inner join " + TABLE_GRUPO + " g on g." + KEY_SECCION_ID + " = fs." + KEY_SECCION_ID + "  " +
                "inner join " + TABLE_PREGUNTA + " p on g." + KEY_ID + " = p." + KEY_PREGUNTA_GRUPO_ID + " " +
                " where f." + KEY_ID + "=" + formulario + " order by p." + KEY_PREGUNTA_GRUPO_ID + " asc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        Integer cuenta = cursor.getInt(0);
        cursor.close();
        return cuenta;
    }

    /**
     * Returns the tbl_evento_usuario id for an event, user and point, the last match if several,
     * or 0 when none. A null Integer prints as "null", and "= null" matches no row, so it also
     * gives 0.
     */
    public Integer getIdEvetoUsuario(Integer evento, Integer usuario, Integer punto){
        Integer id = 0;
        String selectQuery = "SELECT "+KEY_ID+" from " + TABLE_EVENTO_USUARIO+ " WHERE "
                +KEY_EVENTO_USUARIO_EVENTO_ID+" = "+evento +" AND "+KEY_EVENTO_USUARIO_USUARIO_ID+" = "
                +usuario+" AND "+KEY_EVENTO_USUARIO_PUNTO_ID+" = "+punto;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return  id;
    }

    /**
     * Reads the check row for an event and tipo by position from select *; tipo itself is not
     * copied. With no row the access token becomes "sin informacion", the marker
     * addConfiguracionChecks tests.
     */
    public DBConfiguracionChecks getInfoCheck(String eventoId, String tipo){
        DBConfiguracionChecks checks = new DBConfiguracionChecks();
        String selectQuery = "SELECT * from " + TABLE_CONFIGURACION_CHECKS+ " WHERE "
                +KEY_CONF_EVENTO_ID+" = "+eventoId +" AND "+KEY_CONF_TIPO+" = '"+tipo + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                checks.setAccessToken(cursor.getString(0));
                checks.setEventoId(cursor.getString(1));
                checks.setLongitud(cursor.getString(2));
                checks.setLatitud(cursor.getString(3));
                checks.setEstatus(cursor.getString(5));
                checks.setFechaHora(cursor.getString(6));
            } while (cursor.moveToNext());
        } else {
            checks.setAccessToken("sin informacion");
        }
        cursor.close();
        db.close();
        return  checks;
    }

    /**
     * Returns only tipo and estatus of the check row for an event and tipo, or the "sin
     * informacion" access token when none exists.
     */
    public DBConfiguracionChecks getInfoConfirmar(String eventoId, String tipo){
        DBConfiguracionChecks checks = new DBConfiguracionChecks();
        String selectQuery = "SELECT * from " + TABLE_CONFIGURACION_CHECKS+ " WHERE "
                +KEY_CONF_EVENTO_ID+" = "+eventoId +" AND "+KEY_CONF_TIPO+" = '"+tipo + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                checks.setTipo(cursor.getString(4));
                checks.setEstatus(cursor.getString(5));
            } while (cursor.moveToNext());
        } else {
            checks.setAccessToken("sin informacion");
        }
        cursor.close();
        db.close();
        return  checks;
    }

    /**
     * True when any check row exists for the event and tipo.
     */
    public boolean getCheckOutValidate(String eventoId, String tipo){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT "+KEY_CONF_EVENTO_ID+" from " + TABLE_CONFIGURACION_CHECKS+ " WHERE "
                +KEY_CONF_EVENTO_ID+" = "+eventoId +" AND "+KEY_CONF_TIPO+" = '"+tipo + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean checks = false;
        if (cursor.moveToFirst()) {
            do {
                 checks = true;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return  checks;
    }

    /**
     * Returns the estatus of the last check row for the event and tipo, "enviado" once
     * updateCheckEnviado has run, or "" when no row exists.
     */
    public String getCheckValidateEnviado(String eventoId, String tipo){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT "+KEY_CONF_ESTATUS+" from " + TABLE_CONFIGURACION_CHECKS+ " WHERE "
                +KEY_CONF_EVENTO_ID+" = "+eventoId +" AND "+KEY_CONF_TIPO+" = '"+tipo + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String checks = "";
        if (cursor.moveToFirst()) {
            do {
                checks = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        Log.e("infochecks=>",selectQuery);
        cursor.close();
        db.close();
        return  checks;
    }
 
    /**
     * Sets estatus to "enviado" on every check row for that event and tipo; tipo is quoted and
     * eventoId goes in unquoted.
     */
    public void updateCheckEnviado(String eventoId, String tipo){
        Log.e("Log ","acttualizo: "+tipo+" a: enviado");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        nuevosValores.put(KEY_CONF_ESTATUS, "enviado");
        try {
            db.update(TABLE_CONFIGURACION_CHECKS, nuevosValores, KEY_CONF_EVENTO_ID + " = " +
                            eventoId+" AND "+KEY_CONF_TIPO+" = '"+tipo + "'",
                    null);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
    }

    /**
     * Removes the check rows for one event and tipo; addConfiguracionChecks calls this before
     * inserting a replacement.
     */
    public void deleteInformacionChecksEvento(String eventoId, String tipo) {
        SQLiteDatabase db =getWritableDatabase();
        db.execSQL(" DELETE FROM " + TABLE_CONFIGURACION_CHECKS + " where " +
                KEY_CONF_EVENTO_ID + " = " + eventoId+" AND "+KEY_CONF_TIPO+" = '"+tipo + "'");
        db.close();
    }

    /**
     * Returns the name of the campaign, quoting the id so any text can be compared with the TEXT
     * id column; "" when none matches.
     */
    public String getNombreCampana(String idCampana) {
        String selectQuery = "SELECT " + KEY_NOMBRE + " from " + TABLE_CAMPANA + " WHERE "
                + KEY_ID + " = '" + idCampana + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the event id of a tbl_evento_usuario row, or "0" when the row does not exist.
     */
    public String getEventoId(String idEventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_EVENTO_USUARIO_EVENTO_ID + " from " + TABLE_EVENTO_USUARIO + " WHERE "
                + KEY_ID + " = '" + idEventoUsuario + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("TipoEvento=>",selectQuery);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "0";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns es_adicional of a tbl_evento_usuario row, or "10" when the row does not exist.
     */
    public String getEventoEsAdicional(String idEventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_ES_ADICIONAL + " from " + TABLE_EVENTO_USUARIO + " WHERE "
                + KEY_ID + " = '" + idEventoUsuario + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("TipoEvento=>",selectQuery);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "10";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns evento_tipo_especial of the event, or "0" when no event has that id.
     */
    public String getTipoEvento(String idEvento) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_EVENTO_TIPO_ESPECIAL + " from " + TABLE_EVENTO + " WHERE "
                + KEY_ID + " = '" + idEvento + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("TipoEvento=>",selectQuery);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "0";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the id of the last activation point stored for the event, or "0" when it has none.
     */
    public String getPuntoId(String idEvento) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_ID + " from " + TABLE_PUNTOS_ACTIVACION + " WHERE "
                + KEY_EVENTO_USUARIO_EVENTO_ID + " = '" + idEvento + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "0";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the fecha of an activation point, or "0" when none matches.
     */
    public String getFechaPunto(String idPunto) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_PUNTOS_ACTIVACION_FECHA + " from " + TABLE_PUNTOS_ACTIVACION + " WHERE "
                + KEY_CONF_ID + " = '" + idPunto + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "0";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns "latitud,longitud" of the event whose id is passed as idPregunta, for example
     * "19.4,-99.1"; a null column prints as "null", and no row gives "".
     */
    public String getLatitudLongitudEvento(String idPregunta) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_LATITUD + "," + KEY_LONGITUD + " from " + TABLE_EVENTO + " WHERE "
                + KEY_ID + " = '" + idPregunta + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0) + "," + cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the event's giveaways ordered by id ascending as text, so "10" sorts before "9".
     */
    public ArrayList<DBGiveAways> getGiveaways(Context context, String eventoId) {
        ArrayList<DBGiveAways> ListaGiveaways = new ArrayList<DBGiveAways>();

        String selectQuery = "select * from " +  TABLE_GIVEAWAYS + " where "+ KEY_EVENTO_USUARIO_EVENTO_ID + " = '"+
                eventoId+"'"+" ORDER BY "+ KEY_ID+" ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBGiveAways giveAways = new DBGiveAways();
                giveAways.setId(cursor.getString(0));
                giveAways.setNombre(cursor.getString(2));
                giveAways.setCantidad(cursor.getString(3));
                ListaGiveaways.add(giveAways);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ListaGiveaways;
    }

    /**
     * Returns true unless the update throws; an id that matches no row still gives true, since the
     * count returned by update is not used.
     */
    public boolean updateCantidadGiveaways(String idGiveaways, String cantidad) {
        boolean exito;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        nuevosValores.put(KEY_GIVEAWAYS_CANTIDAD, cantidad);
        try {
            db.update(TABLE_GIVEAWAYS, nuevosValores, KEY_ID + " = '" +
                            idGiveaways + "'",
                    null);
            exito = true;
        } catch (Exception e) {
            e.getMessage();
            exito = false;
        }
        db.close();

        return exito;
    }

    /**
     * Sets es_adicional to "1" on every tbl_evento_usuario row of the event, for all users and
     * points.
     */
    public boolean updateEsAdicional(String idEvento) {
        boolean exito;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        nuevosValores.put(KEY_ES_ADICIONAL, "1");
        try {
            db.update(TABLE_EVENTO_USUARIO, nuevosValores, KEY_EVENTO_USUARIO_EVENTO_ID+ " = '" +
                            idEvento + "'",
                    null);
            exito = true;
        } catch (Exception e) {
            e.getMessage();
            exito = false;
        }
        db.close();

        return exito;
    }

    /**
     * Returns the descripcion of an activation point, or "" when none matches.
     */
    public String getDescripcionPunto(String idPunto) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + "descripcion" + " from " + TABLE_PUNTOS_ACTIVACION + " WHERE "
                + KEY_ID + " = '" + idPunto + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("TipoEvento=>",selectQuery);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns finalizado of an activation point, or "" when none matches.
     */
    public String getFinalizarPunto(String idPunto) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_PUNTOS_FINALIZADO + " from " + TABLE_PUNTOS_ACTIVACION + " WHERE "
                + KEY_ID + " = '" + idPunto + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("TipoEvento=>",selectQuery);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Sets estatus to "1" on one image, which removes it from getImages results for any action
     * other than "mostrar".
     */
    public void updateEstatusImagen(String idImagen) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        Log.e("estatusImagen=>",idImagen);
        nuevosValores.put("estatus","1");
        try {
            db.update(TABLE_IMAGENES, nuevosValores, KEY_ID + " = '" +
                            idImagen + "'",
                    null);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
    }

    /**
     * Returns the stored file paths of an answer's images, oldest id first, leaving out rows whose
     * path is NULL.
     */
    public ArrayList<DBImagenes> getRutas(String respuestaId){
        ArrayList<DBImagenes> imagenesList= new ArrayList<>();
        String selectQuery = "select " + KEY_RUTA_IMAGEN +" from " +
                TABLE_IMAGENES + " where "+ KEY_IMAGENES_RESPUESTA_ID +" = '" + respuestaId+
                "'"+" and "+KEY_RUTA_IMAGEN+" IS NOT NULL "+" ORDER BY "+ KEY_ID+" ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("getrutas",selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBImagenes imagenes = new DBImagenes();
                imagenes.setRutaImagen(cursor.getString(0));
                imagenesList.add(imagenes);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imagenesList;
    }

    /**
     * Same paths as getRutas in newest-first order.
     */
    public ArrayList<DBImagenes> getRutasFile(String respuestaId){
        ArrayList<DBImagenes> imagenesList= new ArrayList<>();
        String selectQuery = "select " + KEY_RUTA_IMAGEN +" from " +
                TABLE_IMAGENES + " where "+ KEY_IMAGENES_RESPUESTA_ID +" = '" + respuestaId+
                "'"+" and "+KEY_RUTA_IMAGEN+" IS NOT NULL "+" ORDER BY "+ KEY_ID+" DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("getrutas",selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBImagenes imagenes = new DBImagenes();
                imagenes.setRutaImagen(cursor.getString(0));
                imagenesList.add(imagenes);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imagenesList;
    }

    /**
     * Walks the paths oldest first and keeps the last, so it returns the path of the image with
     * the highest id, or an empty DBImagenes when none has a path.
     */
    public DBImagenes getRuta(String respuestaId){
        DBImagenes imagenes = new DBImagenes();
        String selectQuery = "select " + KEY_RUTA_IMAGEN +" from " +
                TABLE_IMAGENES + " where "+ KEY_IMAGENES_RESPUESTA_ID +" = '" + respuestaId+
                "'"+" and "+KEY_RUTA_IMAGEN+" IS NOT NULL "+" ORDER BY "+ KEY_ID+" ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("getrutas",selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                imagenes.setRutaImagen(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imagenes;
    }

    /**
     * Replaces the stored path of one image, matched by its id as quoted text.
     */
    public void updateRutaImagen(String idImagen,String ruta) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        Log.e("rutaImagen=>",ruta);
        nuevosValores.put(KEY_RUTA_IMAGEN,ruta);
        try {
            db.update(TABLE_IMAGENES, nuevosValores, KEY_ID + " = '" +
                            idImagen + "'",
                    null);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
    }

    /**
     * Sets estatus to "1" on the answers for a question and tbl_evento_usuario row;
     * countAllPreguntasContestadas counts those rows in modes other than "parcial".
     */
    public void updateEstatusRespuestas(String idPregunta, String idEventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        Log.e("estatusImagen=>",idPregunta);
        nuevosValores.put("estatus","1");
        try {
            db.update(TABLE_EVENTO_USUARIO_RESPUESTAS, nuevosValores, KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID+" =" +
                            " '"+idPregunta+"' AND "+KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID+" = '" + idEventoUsuario + "'",
                    null);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
    }

    /**
     * Returns the form's questions that have an answer still at estatus '0' for one
     * tbl_evento_usuario row, with the answer text, ordered like getAllPreguntasForm.
     */
    public ArrayList<DBPregunta> getAllPreguntasFormContestadas(String idFormulario, String eventoId) {
        ArrayList<DBPregunta> PreguntaList = new ArrayList<DBPregunta>();
        ArrayList<String> Oobligatorio = new ArrayList<>();
        String selectQuery = "SELECT  "
                + "p." + KEY_ID + ",p." + KEY_NOMBRE + ",p." + KEY_PREGUNTA_DESCRIPCION + ",p." + KEY_PREGUNTA_ORDEN + ",p." + KEY_PREGUNTA_GRUPO_ID + ",p." + KEY_PREGUNTA_TIPO_ID + ",p." + KEY_PREGUNTA_VALOR_DEFAULT + ",p.`" + KEY_PREGUNTA_DATA + "`,"
                 + " (select "+KEY_ID+" from tbl_evento_usuario_respuestas where pregunta_id = p.id and evento_usuario_id="+eventoId+")," +
                " (select "+KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_TEXTO+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_ENTERO+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_BOOLEAN+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_FLOAT+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_DATE+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_DATE+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_TIME+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_TIME+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_DATETIME+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_IMAGEN+","+
                "(select "+KEY_EVENTO_USUARIO_RESPUESTAS_DATA+" from "+TABLE_EVENTO_USUARIO_RESPUESTAS+" where pregunta_id = p.id " +
                "and evento_usuario_id="+eventoId+") as "+KEY_EVENTO_USUARIO_RESPUESTAS_DATA+
                ",  p." + KEY_PREGUNTA_OBLIGATORIO + " " + " from " + TABLE_FORMULARIO + " f " +
                " inner join " + TABLE_FORMULARIO_SECCION + " fs on f." + KEY_ID + "=fs." + KEY_FORMULARIO_ID + " " +
                "inner join " + TABLE_EVENTO_USUARIO_RESPUESTAS + " resp on " + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID + " = p." + KEY_ID + " and resp." + KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID + " = ?  " +
                "inner join " + TABLE_GRUPO + " g on g." + KEY_SECCION_ID + " = fs." + KEY_SECCION_ID + "  " +
                "inner join " + TABLE_PREGUNTA + " p on g." + KEY_ID + " = p." + KEY_PREGUNTA_GRUPO_ID + " " +
                " where f." + KEY_ID + "=" + idFormulario + "  and "+"resp."+ "estatus"+" = '0'"+"order by  "+"p."+KEY_PREGUNTA_ORDEN+","+"p."+KEY_PREGUNTA_GRUPO_ID+" desc";

        Log.e("query preguntas", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        // The single ? in the resp join receives eventoId as a bound argument; the other uses of
        // eventoId are spliced into the text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{eventoId});
        if (cursor.moveToFirst()) {
            do {
                DBPregunta formulario = new DBPregunta();
                String respuesta = "";
                formulario.setId(cursor.getString(0));
                formulario.setNombre(cursor.getString(1));
                // This SELECT has no evidencia, comentario or imagen_url columns, so positions
                // differ from getAllPreguntasForm: 8 answer id, 9 to 17 the answer columns, 18
                // obligatorio.
                formulario.setObligatorio(cursor.getString(18));
                formulario.setPreguntaTipoId(cursor.getString(5));
                formulario.setRespuesta("");
                if (cursor.getString(9) != null) {
                    formulario.setRespuesta(cursor.getString(9));
                }
                if (cursor.getString(10) != null) {
                    formulario.setRespuesta(cursor.getString(10));
                }
                if (cursor.getString(11) != null) {
                    formulario.setRespuesta(cursor.getString(11));
                }
                if (cursor.getString(12) != null) {
                    formulario.setRespuesta(cursor.getString(12));
                }
                if (cursor.getString(13) != null) {
                    formulario.setRespuesta(cursor.getString(13));
                }
                if (cursor.getString(14) != null) {
                    formulario.setRespuesta(cursor.getString(14));
                }
                if (cursor.getString(15) != null) {
                    formulario.setRespuesta(cursor.getString(15));
                }
                if (cursor.getBlob(16) != null) {
                    formulario.setRespuesta(cursor.getBlob(16).toString());
                }
                if (cursor.getString(17) != null) {
                    formulario.setRespuesta(cursor.getString(17));
                }
                if(cursor.getString(18).equals("1")){
                    Oobligatorio.add(cursor.getString(0));
                    formulario.setArrayObligatorio(Oobligatorio);
                }
                PreguntaList.add(formulario);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.e("requeridas",Oobligatorio.toString());
        return PreguntaList;
    }

    /**
     * Sets estatus back to "0" on the answers for a question and tbl_evento_usuario row, so
     * countAllPreguntasContestadas counts them again in "parcial" mode and
     * getAllPreguntasFormContestadas lists them again.
     */
    public void updateEstatusNoEnviada(String idPregunta, String idEventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        Log.e("estatusImagen=>",idPregunta);
        nuevosValores.put("estatus","0");
        try {
            db.update(TABLE_EVENTO_USUARIO_RESPUESTAS, nuevosValores, KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID+" =" +
                            " '"+idPregunta+"' AND "+KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID+" = '" + idEventoUsuario + "'",
                    null);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
    }

    /**
     * Returns id, name and data of the form's type 8 questions whose depende_de_adicional is 0, in
     * ascending orden.
     */
    public ArrayList<DBPregunta> getAllPreguntasImagenes(String idFormulario) {
        ArrayList<DBPregunta> preguntasList = new ArrayList<>();
        String selectQuery = "SELECT  p."+KEY_ID+",p."+KEY_NOMBRE+",p."+KEY_PREGUNTA_DATA+" "+" from "+TABLE_FORMULARIO+" f  inner join "+TABLE_FORMULARIO_SECCION+" fs on f."+KEY_ID+"=fs."+KEY_FORMULARIO_ID+" inner join "+TABLE_GRUPO+" g on g."+KEY_SECCION_ID+" = fs."+KEY_SECCION_ID+"  inner join "+TABLE_PREGUNTA+" p on g."+KEY_ID+" = p."+KEY_PREGUNTA_GRUPO_ID+
                            "  where f."+KEY_ID+"="+idFormulario+"  and p."+KEY_PREGUNTA_TIPO_ID +" = 8 and p."+KEY_DEPENDE_DE_ADICIONAL + " = 0 order by p."+KEY_PREGUNTA_ORDEN +" asc";
        Log.e("querypreguntasTipImagen",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DBPregunta pregunta = new DBPregunta();
                pregunta.setId(cursor.getString(0));
                pregunta.setNombre(cursor.getString(1));
                pregunta.setData(cursor.getString(2));

                preguntasList.add(pregunta);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return preguntasList;
    }

    /**
     * Counts the images stored for one answer id.
     */
    public int countImagenes(String idRespuesta) {
        String selectQuery = "SELECT count("+KEY_ID+") from " + TABLE_IMAGENES+ " WHERE "
                +KEY_IMAGENES_RESPUESTA_ID+" "+" = '"+idRespuesta +"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int cuenta = cursor.getInt(0);
        cursor.close();
        return cuenta;
    }

    /**
     * Returns the answer id for a question and tbl_evento_usuario row as text, the last one if
     * several, or "0" when none exists.
     */
    public String getIdRespuestaImagenes(String idPregunta, String idEventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_ID + " from " + TABLE_EVENTO_USUARIO_RESPUESTAS + " WHERE "
                + KEY_EVENTO_USUARIO_RESPUESTAS_PREGUNTA_ID + "  = '" + idPregunta + "' and  " +
                KEY_EVENTO_USUARIO_RESPUESTAS_EVENTO_USUARIO_ID+" = '"+idEventoUsuario+"'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("TipoEvento=>",selectQuery);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "0";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * ORDER BY id desc with limit 1 picks the newest image of the answer; returns its
     * fecha_hora_proxima_imagen, or "0" when the answer has no image.
     */
    public String getUltimaHrImagen(String respuestaId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_IMAGENES_FECHA_HORA_PROX_FOTO+ " from " + TABLE_IMAGENES + " WHERE "
                + KEY_IMAGENES_RESPUESTA_ID + "  = '" + respuestaId + "'"+"ORDER BY "+ KEY_ID+" desc limit(1)";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{
            data = "0";
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * True when the question exists and its tiempo column holds '1'.
     */
    public boolean getBoleanTiempo(String idPregunta) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_PREGUNTA_TIEMPO_OBLIGATORIO + " from " + TABLE_PREGUNTA + " WHERE "
                + KEY_ID + "  = '" + idPregunta + "' and  " +
                KEY_PREGUNTA_TIEMPO_OBLIGATORIO+" = '"+"1"+"'";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return true;
        }
        cursor.close();
        db.close();
        return false;
    }

    /**
     * Returns the checkout flag of a tbl_evento_usuario row, or "" when none matches, whereas
     * getCheckOut returns "0" in that case.
     */
    public String getEstatusCheckOut(String idEventoUsuario) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_EVENTO_USUARIO_CHECKOUT + " from " + TABLE_EVENTO_USUARIO + " WHERE "
                + KEY_ID + " = " + idEventoUsuario;
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("check=>",selectQuery);
        String data = "";
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);
            } while (cursor.moveToNext());
        }else{data = "";}
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Replaces fecha_hora on the check rows for an event and tipo; tipo is quoted and eventoId
     * goes in unquoted.
     */
    public void updateCheckOutFechaHora(String eventoId,String tipo,String fecha) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues nuevosValores = new ContentValues();
        nuevosValores.put(KEY_CONF_FECHA_HORA, fecha);
        try {
            db.update(TABLE_CONFIGURACION_CHECKS, nuevosValores, KEY_CONF_EVENTO_ID + " = " +
                            eventoId+" AND "+KEY_CONF_TIPO+" = '"+tipo + "'",
                    null);
        } catch (Exception e) {
            e.getMessage();
        }
        db.close();
    }

}
