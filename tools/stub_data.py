# Builds the web stand-in's feed, media and map packages (stubs/webserver/data) for the sample data.
import json, math, os, sqlite3, tempfile, zipfile
from sample_db import png
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'stubs', 'webserver', 'data')
TS = 1769904000000  # 2026-02-01T00:00:00Z, newer than the sample rows (2026-01-01)

def tile_xy(lat, lon, z):
    n = 2 ** z
    x = int((lon + 180.0) / 360.0 * n)
    y = int((1.0 - math.asinh(math.tan(math.radians(lat))) / math.pi) / 2.0 * n)
    return x, y

T = {
    'bridge': ('Charles Bridge and Bridge Towers', 'Karlsbrücke mit Brückentürmen'),
    'museum': ('National Museum', 'Nationalmuseum'),
    'museum_perex': ('The main museum of the country at the top of Wenceslas Square.',
                     'Das wichtigste Museum des Landes am oberen Ende des Wenzelsplatzes.'),
}

def feed(i):
    t = lambda k: T[k][i]
    return {
        'entities': [
            {'name': 'Poi', 'guid': 101, 'timestamp': TS,
             'attributes': {'name': t('bridge'), 'nameNormalized': t('bridge').lower()}},
            {'name': 'Poi', 'guid': 103, 'timestamp': TS,
             'attributes': {
                 'name': t('museum'), 'nameNormalized': t('museum').lower(), 'perex': t('museum_perex'),
                 'text': '<p>%s</p>' % t('museum_perex'), 'type': 4, 'poiTheme': 1, 'poiTag': 12,
                 'latitude': 50.0790, 'longitude': 14.4307, 'address': 'Václavské náměstí 68, 110 00 Praha 1',
                 'markerId': '101', 'isFavourite': False, 'stars': 4.5, 'feeFull': 250, 'feeHalf': 170,
                 'web': 'http://www.travel-guide.example/museum',
                 'onlineUrl': 'http://www.travel-guide.example/poi/103',
                 'thumbnailPath': 'http://www.travel-portal.example/getmedia/103/national-museum.png?w={width}&h={height}'}},
            {'name': 'Content', 'guid': 1, 'timestamp': TS, 'attributes': {'updateBadge': ''}},
        ],
        'deleted': [{'name': 'Poi', 'guid': 111}],
    }

def mbtiles(path, name, lat, lon, rgb):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('PRAGMA page_size = 1024')
    db.execute('CREATE TABLE metadata (name TEXT, value TEXT)')
    db.execute('CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)')
    db.execute('CREATE UNIQUE INDEX tile_index ON tiles (zoom_level, tile_column, tile_row)')
    x, y = tile_xy(lat, lon, 13)
    meta = {'name': name, 'type': 'baselayer', 'version': '1', 'description': name + ' offline map',
            'format': 'png', 'minzoom': '12', 'maxzoom': '13',
            'bounds': '%f,%f,%f,%f' % (lon - 0.05, lat - 0.03, lon + 0.05, lat + 0.03)}
    db.executemany('INSERT INTO metadata VALUES (?, ?)', list(meta.items()))
    tile = png(rgb, 256, 256, 9)
    for z in (12, 13):
        tx, ty = tile_xy(lat, lon, z)
        db.execute('INSERT INTO tiles VALUES (?, ?, ?, ?)', (z, tx, 2 ** z - 1 - ty, tile))  # TMS row
    db.commit()
    db.close()

os.makedirs(os.path.join(OUT, 'feed'), exist_ok=True)
for i, lng in enumerate(('en', 'de')):
    with open(os.path.join(OUT, 'feed', lng + '.json'), 'w', encoding='utf-8') as f:
        json.dump(feed(i), f, ensure_ascii=False, indent=2)
        f.write('\n')
os.makedirs(os.path.join(OUT, 'getmedia', '103'), exist_ok=True)
open(os.path.join(OUT, 'getmedia', '103', 'national-museum.png'), 'wb').write(png((96, 125, 139), 8, 8, 9))
os.makedirs(os.path.join(OUT, 'maps'), exist_ok=True)
CITIES = (('prague', 50.0875, 14.4213, (234, 228, 210)), ('brno', 49.1951, 16.6068, (214, 232, 214)))
for key, lat, lon, rgb in CITIES:
    db = os.path.join(tempfile.mkdtemp(), '%s.mbtiles' % key)
    mbtiles(db, key, lat, lon, rgb)
    zpath = os.path.join(OUT, 'maps', key + '-mbtiles.zip.aspx')
    with zipfile.ZipFile(zpath, 'w', zipfile.ZIP_DEFLATED) as z:
        zi = zipfile.ZipInfo(key + '.mbtiles', date_time=(2026, 2, 1, 0, 0, 0))
        zi.compress_type = zipfile.ZIP_DEFLATED
        z.writestr(zi, open(db, 'rb').read())

# The app's own preview map (assets/map_preview, z/x/y.png): a plain low-zoom tile over each city.
PREVIEW = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'map_preview')
for key, lat, lon, rgb in CITIES:
    for z in range(8, 12):
        x, y = tile_xy(lat, lon, z)
        os.makedirs(os.path.join(PREVIEW, str(z), str(x)), exist_ok=True)
        open(os.path.join(PREVIEW, str(z), str(x), '%d.png' % y), 'wb').write(png(rgb, 256, 256, 9))
