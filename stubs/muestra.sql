-- Sample data for the stand-in server's newer database (data/downloads.example/sqlite/Monarcas.sqlite); tables come from schema.sql.
-- Rebuild: rm -f stubs/data/downloads.example/sqlite/Monarcas.sqlite && cat stubs/schema.sql stubs/muestra.sql | sqlite3 stubs/data/downloads.example/sqlite/Monarcas.sqlite
PRAGMA journal_mode=DELETE;

-- Teams: 10 Monarcas (equipo1.png), 20 Atletico Sierra (equipo2.png), 30 Deportivo Lago (equipo3.png), 40 Club Valle (equipo4.png)
-- Events 1 and 2 are played (es_pasado 1); 3 and 4 are upcoming (es_pasado 0). The live link names event 3.
INSERT INTO eventos (id, nombre_evento, id_local, id_visitante, nombre_local, nombre_visitante, logo_local, logo_visitante,
  goles_local, goles_visitante, dia, mes, anio, hora, estadio, ficha_tecnica, es_pasado) VALUES (1, 'Jornada 5', 10, 20, 'Monarcas', 'Atletico Sierra', 'equipo1.png', 'equipo2.png', '2', '1',
  '08', 'FEB', '2025', '19:00', 'Central',
  'Monarcas gano 2-1 en casa. Goles de Ruben Salas (12'') y Tomas Medina (78''); desconto Hugo Paredes (45'').', '1');
INSERT INTO eventos (id, nombre_evento, id_local, id_visitante, nombre_local, nombre_visitante, logo_local, logo_visitante,
  goles_local, goles_visitante, dia, mes, anio, hora, estadio, ficha_tecnica, es_pasado) VALUES (2, 'Jornada 6', 30, 10, 'Deportivo Lago', 'Monarcas', 'equipo3.png', 'equipo1.png', '0', '0',
  '15', 'FEB', '2025', '17:00', 'del Lago',
  'Empate sin goles en un partido cerrado.', '1');
INSERT INTO eventos (id, nombre_evento, id_local, id_visitante, nombre_local, nombre_visitante, logo_local, logo_visitante,
  goles_local, goles_visitante, dia, mes, anio, hora, estadio, ficha_tecnica, es_pasado) VALUES (3, 'Jornada 7', 10, 40, 'Monarcas', 'Club Valle', 'equipo1.png', 'equipo4.png', '', '',
  '22', 'FEB', '2025', '19:00', 'Central',
  'Previo: Monarcas recibe a Club Valle buscando su tercera victoria.', '0');
INSERT INTO eventos (id, nombre_evento, id_local, id_visitante, nombre_local, nombre_visitante, logo_local, logo_visitante,
  goles_local, goles_visitante, dia, mes, anio, hora, estadio, ficha_tecnica, es_pasado) VALUES (4, 'Jornada 8', 20, 10, 'Atletico Sierra', 'Monarcas', 'equipo2.png', 'equipo1.png', '-', '-',
  '01', 'MAR', '2025', '19:00', 'de la Sierra',
  'Previo: visita a Atletico Sierra en la jornada 8.', '0');

-- Narration, line-ups and gallery of event 1
INSERT INTO minutoaminuto (id_evento, minuto, id_tipo, comentario) VALUES (1, '12', 1, 'Gol de Monarcas: Ruben Salas de cabeza.');
INSERT INTO minutoaminuto (id_evento, minuto, id_tipo, comentario) VALUES (1, '45', 2, 'Tarjeta amarilla para Hugo Paredes.');
INSERT INTO minutoaminuto (id_evento, minuto, id_tipo, comentario) VALUES (1, '78', 3, 'Cambio: entra Tomas Medina.');

INSERT INTO alineaciones (id_evento, id_equipo, numero_jugador, nombre_jugador, es_titular, es_banca, entro_cambio, salio_cambio, goles, amarilla, roja) VALUES (1, 10, '9',  'Ruben Salas',   '1', '0', '0', '1', '1', '0', '0');
INSERT INTO alineaciones (id_evento, id_equipo, numero_jugador, nombre_jugador, es_titular, es_banca, entro_cambio, salio_cambio, goles, amarilla, roja) VALUES (1, 10, '5',  'Diego Fuentes', '1', '0', '0', '0', '0', '1', '0');
INSERT INTO alineaciones (id_evento, id_equipo, numero_jugador, nombre_jugador, es_titular, es_banca, entro_cambio, salio_cambio, goles, amarilla, roja) VALUES (1, 10, '17', 'Tomas Medina',  '0', '1', '1', '0', '1', '0', '0');
INSERT INTO alineaciones (id_evento, id_equipo, numero_jugador, nombre_jugador, es_titular, es_banca, entro_cambio, salio_cambio, goles, amarilla, roja) VALUES (1, 20, '10', 'Hugo Paredes',  '1', '0', '0', '0', '1', '1', '0');
INSERT INTO alineaciones (id_evento, id_equipo, numero_jugador, nombre_jugador, es_titular, es_banca, entro_cambio, salio_cambio, goles, amarilla, roja) VALUES (1, 20, '4',  'Mario Cortes',  '1', '0', '0', '0', '0', '0', '1');
INSERT INTO alineaciones (id_evento, id_equipo, numero_jugador, nombre_jugador, es_titular, es_banca, entro_cambio, salio_cambio, goles, amarilla, roja) VALUES (1, 20, '21', 'Luis Herrera',  '0', '1', '0', '0', '0', '0', '0');

INSERT INTO eventos_imagenes (id, url) VALUES (1, 'foto1.png');
INSERT INTO eventos_imagenes (id, url) VALUES (1, 'foto2.png');

-- News: 1 and 2 on 14 MAR 2025, 3 alone on 10 MAR 2025, 4 alone on 03 MAR 2025
INSERT INTO noticias (id, titulo, introduccion, contenido, link, imagen, hora, dia, mes, anio) VALUES (1, 'Monarcas prepara la jornada 7', 'El equipo entrena con todo el plantel.',
  'El plantel completo trabajo esta manana en el centro de entrenamiento pensando en el partido ante Club Valle. El cuerpo tecnico probo dos variantes en el mediocampo.',
  'http://www.club-app.example/noticias/1', 'nota1.png', '10:30', '14', 'MAR', '2025');
INSERT INTO noticias (id, titulo, introduccion, contenido, link, imagen, hora, dia, mes, anio) VALUES (2, 'Boletos a la venta', 'Ya puedes comprar tus boletos para el proximo partido.',
  'Los boletos para el partido de la jornada 7 estan disponibles en taquilla desde hoy. Los abonados tienen preferencia hasta el viernes.',
  'http://www.club-app.example/noticias/2', 'nota2.png', '09:00', '14', 'MAR', '2025');
INSERT INTO noticias (id, titulo, introduccion, contenido, link, imagen, hora, dia, mes, anio) VALUES (3, 'Visita a una escuela', 'Jugadores convivieron con alumnos de primaria.',
  'Tres jugadores del primer equipo visitaron una escuela primaria, firmaron autografos y jugaron con los alumnos durante la manana.',
  'http://www.club-app.example/noticias/3', 'nota3.png', '12:15', '10', 'MAR', '2025');
INSERT INTO noticias (id, titulo, introduccion, contenido, link, imagen, hora, dia, mes, anio) VALUES (4, 'Nuevo uniforme', 'El club presento su uniforme para el torneo.',
  'El club presento el nuevo uniforme de local y de visitante, que se estrenara en la proxima jornada como local.',
  'http://www.club-app.example/noticias/4', 'nota4.png', '18:45', '03', 'MAR', '2025');

INSERT INTO noticias_imagenes (id_noticia, url) VALUES (1, 'galeria1.png');
INSERT INTO noticias_imagenes (id_noticia, url) VALUES (1, 'galeria2.png');
INSERT INTO noticias_imagenes (id_noticia, url) VALUES (2, 'galeria3.png');
