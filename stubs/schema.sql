-- Schema of the app's bundled src/main/assets/Monarcas.sqlite (no rows); used to build the stand-in server's sample database.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE eventos (
    id INTEGER PRIMARY KEY,
    nombre_evento TEXT,
    id_local INTEGER,
    id_visitante INTEGER,
    nombre_local TEXT,
    nombre_visitante TEXT,
    logo_local TEXT,
    logo_visitante TEXT,
    goles_local TEXT,
    goles_visitante TEXT,
    dia TEXT,
    mes TEXT,
    anio TEXT,
    hora TEXT,
    estadio TEXT,
    ficha_tecnica TEXT,
    es_pasado TEXT
);

CREATE TABLE minutoaminuto (
    id_evento INTEGER,
    minuto TEXT,
    id_tipo INTEGER,
    comentario TEXT
);

CREATE TABLE alineaciones (
    id_evento INTEGER,
    id_equipo INTEGER,
    numero_jugador TEXT,
    nombre_jugador TEXT,
    es_titular TEXT,
    es_banca TEXT,
    entro_cambio TEXT,
    salio_cambio TEXT,
    goles TEXT,
    amarilla TEXT,
    roja TEXT
);

-- id is the event's id (eventos.id); one row per gallery image.
CREATE TABLE eventos_imagenes (
    id INTEGER,
    url TEXT
);

CREATE TABLE noticias (
    id INTEGER PRIMARY KEY,
    titulo TEXT,
    introduccion TEXT,
    contenido TEXT,
    link TEXT,
    imagen TEXT,
    hora TEXT,
    dia TEXT,
    mes TEXT,
    anio TEXT
);

CREATE TABLE noticias_imagenes (
    id_noticia INTEGER,
    url TEXT
);

PRAGMA user_version = 1;
