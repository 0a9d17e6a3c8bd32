#!/usr/bin/env python3
"""Builds the bundled sample data: src/main/assets/databases/guide_<lng>.db for each language of
settings_language_iso (tables made with the CREATE statements taken from the DAO sources) and the
small files the rows point at in src/main/assets/Caches/. Run from anywhere: python3 tools/sample_db.py
"""
import os, re, sqlite3, struct, zlib
from datetime import datetime, timedelta, timezone

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ENTITY = os.path.join(ROOT, 'src/main/java/com/elvelix/entity')
ASSETS = os.path.join(ROOT, 'src/main/assets')
DAOS = ['Content', 'Card', 'Poi', 'Tag', 'Theme', 'Tour', 'TourPart', 'TourPartPoi', 'Period']
DATA_URL = 'http://data.travel-portal.example/feed/{lng}.json'
DB_NAME = 'guide_{lng}.db'


def create_statement(dao):
    """The SQL of <dao>Dao.createTable: its string literals joined, without the IF NOT EXISTS part."""
    src = open(os.path.join(ENTITY, dao + 'Dao.java'), encoding='utf-8').read()
    body = re.search(r'db\.execSQL\("CREATE TABLE ".*?\);"\);', src, re.S).group(0)
    return ''.join(re.findall(r'"((?:[^"\\]|\\.)*)"', body))


def png(rgb, w=4, h=4, level=-1):
    """A w x h PNG of one colour, compressed at zlib level `level`."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, level)) + chunk(b'IEND', b''))


IMAGES = {'empty_image.png': (200, 200, 200), 'trip_advisor.png': (52, 168, 83),
          'prague.png': (176, 58, 46), 'brno.png': (40, 116, 166), 'sight.png': (202, 111, 30),
          'event.png': (125, 60, 152), 'hotel.png': (23, 128, 108), 'eating.png': (183, 149, 11),
          'tour.png': (46, 64, 83)}

GPX = '''<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1" creator="sample_db.py"><trk><name>Royal Route</name><trkseg>
<trkpt lat="50.0875" lon="14.4213"/><trkpt lat="50.0860" lon="14.4160"/>
<trkpt lat="50.0865" lon="14.4114"/><trkpt lat="50.0880" lon="14.4040"/>
<trkpt lat="50.0903" lon="14.4005"/>
</trkseg></trk></gpx>
'''

# Texts per language: (en, de)
T = {
    'prague': ('Prague', 'Prag'), 'brno': ('Brno', 'Brünn'),
    'castle': ('Prague Castle', 'Prager Burg'),
    'castle_perex': ('The largest ancient castle complex in the world.', 'Der größte alte Burgkomplex der Welt.'),
    'castle_text': ('<p>Seat of Czech kings and presidents, with St. Vitus Cathedral.</p>',
                    '<p>Sitz der böhmischen Könige und Präsidenten, mit dem Veitsdom.</p>'),
    'bridge': ('Charles Bridge', 'Karlsbrücke'),
    'bridge_perex': ('Gothic stone bridge over the Vltava.', 'Gotische Steinbrücke über die Moldau.'),
    'square': ('Old Town Square', 'Altstädter Ring'),
    'square_perex': ('Market square with the astronomical clock.', 'Marktplatz mit der astronomischen Uhr.'),
    'festival': ('Spring Music Festival', 'Musikfestival Frühling'),
    'festival_perex': ('Concerts in churches and halls across the city.', 'Konzerte in Kirchen und Sälen der ganzen Stadt.'),
    'market': ('Christmas Market', 'Weihnachtsmarkt'),
    'market_perex': ('Stalls, carols and mulled wine on the square.', 'Stände, Weihnachtslieder und Glühwein auf dem Platz.'),
    'hotel': ('Hotel Vltava View', 'Hotel Moldaublick'),
    'hotel_perex': ('Quiet rooms by the river.', 'Ruhige Zimmer am Fluss.'),
    'eating': ('Old Town Tavern', 'Altstadt-Wirtshaus'),
    'eating_perex': ('Czech cuisine and draught beer.', 'Tschechische Küche und Fassbier.'),
    'spilberk': ('Špilberk Castle', 'Burg Spielberg'),
    'spilberk_perex': ('Hilltop fortress above the city.', 'Festung auf dem Hügel über der Stadt.'),
    'cathedral': ('Cathedral of St. Peter and Paul', 'Kathedrale St. Peter und Paul'),
    'cathedral_perex': ('Landmark of Brno on Petrov hill.', 'Wahrzeichen von Brünn auf dem Petersberg.'),
    'brno_hotel': ('Hotel Moravia', 'Hotel Mähren'),
    'brno_hotel_perex': ('Central hotel near the main station.', 'Zentrales Hotel nahe dem Hauptbahnhof.'),
    'brno_eating': ('Café Cabbage Market', 'Café Krautmarkt'),
    'brno_eating_perex': ('Breakfast and cakes on the market square.', 'Frühstück und Kuchen am Marktplatz.'),
    'castles': ('Castles', 'Burgen'), 'churches': ('Churches', 'Kirchen'), 'monuments': ('Monuments', 'Denkmäler'),
    'walking': ('Walking', 'Zu Fuß'), 'family': ('Family', 'Familie'),
    'royal': ('Royal Route', 'Königsweg'),
    'royal_perex': ('From the Old Town to the Castle on foot.', 'Von der Altstadt zur Burg zu Fuß.'),
    'royal_text': ('<p>The coronation path of Bohemian kings.</p>', '<p>Der Krönungsweg der böhmischen Könige.</p>'),
    'royal_part1': ('Old Town to Charles Bridge', 'Altstadt bis Karlsbrücke'),
    'royal_part2': ('Lesser Town to the Castle', 'Kleinseite bis zur Burg'),
    'hill': ('Brno Hilltops', 'Brünner Höhen'),
    'hill_perex': ('The castle and the cathedral in one walk.', 'Burg und Kathedrale auf einem Spaziergang.'),
    'hill_part': ('Petrov and Špilberk', 'Petersberg und Spielberg'),
    'part_text': ('<p>Walk along the marked route.</p>', '<p>Folgen Sie der markierten Route.</p>'),
    'transport': ('On foot', 'Zu Fuß'), 'tips': ('Start early to avoid crowds.', 'Früh starten, um Menschenmengen zu meiden.'),
    'history': ('History', 'Geschichte'),
    'history_text': ('<p>A thousand years of history.</p>', '<p>Tausend Jahre Geschichte.</p>'),
    'photo': ('Photo', 'Foto'),
    'practical': ('Practical information', 'Praktische Informationen'),
    'practical_perex': ('Money, transport, emergency numbers.', 'Geld, Verkehr, Notrufnummern.'),
    'practical_text': ('<h2>Practical information</h2><p>Emergency: 112. Currency: Czech crown (CZK).</p>',
                       '<h2>Praktische Informationen</h2><p>Notruf: 112. Währung: Tschechische Krone (CZK).</p>'),
    'transport_info': ('Public transport', 'Öffentlicher Verkehr'),
    'transport_info_perex': ('Trams, buses and the metro.', 'Straßenbahnen, Busse und die U-Bahn.'),
    'fee_notice': ('Free entry for children under 6.', 'Freier Eintritt für Kinder unter 6 Jahren.'),
}


def ms(dt):
    return int(dt.timestamp() * 1000)


def rows(lng, now):
    i = 0 if lng == 'en' else 1
    t = lambda key: T[key][i]
    ts = ms(now)
    url = DATA_URL.replace('{lng}', lng)
    out = {name: [] for name in DAOS}
    out['Content'].append(dict(GUID=1, LANGUAGE=lng, TIMESTAMP=ts, UPDATE_BADGE='1', UPDATE_CONTENT_URL=url,
                               CHECK_CONTENT_URL=url, TRIP_ADVISOR_KEY='sample-key',
                               ONLINE_MAP_URL_PATTERN='http://tiles.travel-portal.example/{z}/{x}/{y}.png',
                               ONLINE_MAP_PROJECTION='google'))
    for guid, key, img, sort, (n, s, e, w) in ((1, 'prague', '/prague.png', 1, (50.11, 50.06, 14.45, 14.38)),
                                               (2, 'brno', '/brno.png', 2, (49.21, 49.18, 16.62, 16.58))):
        out['Theme'].append(dict(GUID=guid, NAME=t(key), IMAGE_PATH=img, SORT_INDEX=sort, TIMESTAMP=ts,
                                 NORTH_LATITUDE=n, SOUTH_LATITUDE=s, EAST_LONGITUDE=e, WEST_LONGITUDE=w,
                                 DETAIL_MAP_URL='http://data.travel-portal.example/maps/%s-mbtiles.zip.aspx' % key,
                                 DETAIL_MAP_PATH='/%s.mbtiles' % key, PREVIEW_MAP_PATH='/%s-preview.mbtiles' % key,
                                 THEME_CONTENT=1))
    for guid, key, typ in ((10, 'castles', 2), (11, 'churches', 2), (12, 'monuments', 2), (20, 'walking', 1), (21, 'family', 1)):
        out['Tag'].append(dict(GUID=guid, NAME=t(key), TIMESTAMP=ts, TYPE=typ))

    soon = datetime(2030, 5, 12, 19, 0, tzinfo=timezone.utc)  # events lie in the future
    later = datetime(2030, 12, 1, 10, 0, tzinfo=timezone.utc)
    pois = [
        # guid, key, theme, type, tag, lat, lng, address, marker, thumbnail, extra
        (100, 'castle', 1, 4, 10, 50.0903, 14.4005, 'Hradčany, 119 08 Praha 1', '101', '/sight.png',
         dict(FEE_FULL=250.0, FEE_HALF=125.0, FEE_SENIOR=125.0, FEE_FAMILY=500.0, FEE_NOTICE=t('fee_notice'),
              STARS=4.5, USER_STARS=12.0, PHONE='+420 224 373 368', EMAIL='info@castle.example',
              WEB='http://www.travel-guide.example/castle', FOURSQUARE_ID='4b4c1e2bf964a520cca826e3')),
        (101, 'bridge', 1, 4, 12, 50.0865, 14.4114, 'Karlův most, 110 00 Praha 1', '102', '/sight.png', dict(STARS=5.0)),
        (102, 'square', 1, 4, 12, 50.0875, 14.4213, 'Staroměstské náměstí, 110 00 Praha 1', '103', '/sight.png',
         dict(FEE_FULL=0.0)),
        (110, 'festival', 1, 16, None, 50.0870, 14.4200, 'Obecní dům, Náměstí Republiky 5, Praha 1', '104', '/event.png',
         dict(DATE_FROM=ms(soon), DATE_TO=ms(soon + timedelta(days=3)), FEE_FULL=400.0, WEB='http://www.travel-guide.example/festival')),
        (111, 'market', 1, 16, None, 50.0874, 14.4210, 'Staroměstské náměstí, Praha 1', '104', '/event.png',
         dict(DATE_FROM=ms(later))),
        (120, 'hotel', 1, 2, None, 50.0830, 14.4130, 'Janáčkovo nábřeží 2, 150 00 Praha 5', '105', '/hotel.png',
         dict(STARS=4.0, PHONE='+420 257 000 111', EMAIL='stay@vltava-view.example', WEB='http://www.travel-guide.example/hotel')),
        (130, 'eating', 1, 1, None, 50.0868, 14.4190, 'Karlova 20, 110 00 Praha 1', '106', '/eating.png',
         dict(STARS=3.5, PHONE='+420 222 000 333')),
        (200, 'spilberk', 2, 4, 10, 49.1944, 16.5994, 'Špilberk 210/1, 662 24 Brno', '101', '/sight.png',
         dict(FEE_FULL=150.0, FEE_HALF=90.0, STARS=4.0, WEB='http://www.travel-guide.example/spilberk')),
        (201, 'cathedral', 2, 4, 11, 49.1910, 16.6075, 'Petrov 9, 602 00 Brno', '102', '/sight.png', dict(FEE_FULL=40.0)),
        (210, 'festival', 2, 16, None, 49.1950, 16.6080, 'Besední dům, Komenského nám. 8, Brno', '104', '/event.png',
         dict(DATE_FROM=ms(soon + timedelta(days=7)), DATE_TO=ms(soon + timedelta(days=8)))),
        (220, 'brno_hotel', 2, 2, None, 49.1925, 16.6110, 'Masarykova 10, 602 00 Brno', '105', '/hotel.png',
         dict(STARS=3.0, PHONE='+420 542 000 444')),
        (230, 'brno_eating', 2, 1, None, 49.1915, 16.6085, 'Zelný trh 5, 602 00 Brno', '106', '/eating.png',
         dict(EMAIL='hello@cabbage-market.example')),
    ]
    for guid, key, theme, typ, tag, lat, lng_, address, marker, thumb, extra in pois:
        row = dict(GUID=guid, NAME=t(key), NAME_NORMALIZED=t(key).lower(), PEREX=t(key + '_perex'),
                   TEXT='<p>%s</p>' % t(key + '_perex'), TYPE=typ, POI_TAG=tag, POI_THEME=theme, LATITUDE=lat,
                   LONGITUDE=lng_, ADDRESS=address, MARKER_ID=marker, THUMBNAIL_PATH=thumb, IS_FAVOURITE=0,
                   TIMESTAMP=ts, ONLINE_URL='http://www.travel-guide.example/poi/%d' % guid)
        if key == 'castle':
            row['TEXT'] = t('castle_text')
        row.update(extra)
        out['Poi'].append(row)

    closed = ''
    out['Period'] += [
        dict(GUID=300, PERIOD_POI=100, FROM_DAY=1, FROM_MONTH=4, TO_DAY=31, TO_MONTH=10, TIMESTAMP=ts,
             MONDAY='9:00-17:00', TUESDAY='9:00-17:00', WEDNESDAY='9:00-17:00', THURSDAY='9:00-17:00',
             FRIDAY='9:00-17:00', SATURDAY='10:00-18:00', SUNDAY='10:00-18:00'),
        dict(GUID=301, PERIOD_POI=100, FROM_DAY=1, FROM_MONTH=11, TO_DAY=31, TO_MONTH=3, TIMESTAMP=ts,
             MONDAY='9:00-16:00', TUESDAY='9:00-16:00', WEDNESDAY='9:00-16:00', THURSDAY='9:00-16:00',
             FRIDAY='9:00-16:00', SATURDAY=closed, SUNDAY=closed),
        dict(GUID=302, PERIOD_POI=200, FROM_DAY=1, FROM_MONTH=1, TO_DAY=31, TO_MONTH=12, TIMESTAMP=ts,
             MONDAY=closed, TUESDAY='9:00-17:00', WEDNESDAY='9:00-17:00', THURSDAY='9:00-17:00',
             FRIDAY='9:00-17:00', SATURDAY='9:00-17:00', SUNDAY='9:00-17:00'),
        dict(GUID=303, PERIOD_POI=130, FROM_DAY=1, FROM_MONTH=1, TO_DAY=31, TO_MONTH=12, TIMESTAMP=ts,
             MONDAY='11:00-23:00', TUESDAY='11:00-23:00', WEDNESDAY='11:00-23:00', THURSDAY='11:00-23:00',
             FRIDAY='11:00-24:00', SATURDAY='11:00-24:00', SUNDAY='12:00-22:00'),
    ]

    out['Tour'] += [
        dict(GUID=400, NAME=t('royal'), NAME_NORMALIZED=t('royal').lower(), PEREX=t('royal_perex'), TEXT=t('royal_text'),
             THUMBNAIL_PATH='/tour.png', DISTANCE=2.5, SIGHTS_NUMBER=3, TYPE=2, TOUR_THEME=1, TOUR_TAG=20, TIMESTAMP=ts),
        dict(GUID=401, NAME=t('hill'), NAME_NORMALIZED=t('hill').lower(), PEREX=t('hill_perex'), TEXT=t('hill_perex'),
             THUMBNAIL_PATH='/tour.png', DISTANCE=1.8, SIGHTS_NUMBER=2, TYPE=2, TOUR_THEME=2, TOUR_TAG=21, TIMESTAMP=ts),
    ]
    out['TourPart'] += [
        dict(GUID=500, NAME=t('royal_part1'), TEXT=t('part_text'), DISTANCE=1.2, DURATION=1.5, SORT_INDEX=0,
             GPX_PATH='/royal_route.gpx', TRANSPORTATION_TEXT=t('transport'), TIPS_TEXT=t('tips'),
             SIGHTS_TEXT=t('square') + ', ' + t('bridge'), TOUR_PART_TOUR=400, TIMESTAMP=ts),
        dict(GUID=501, NAME=t('royal_part2'), TEXT=t('part_text'), DISTANCE=1.3, DURATION=1.25, SORT_INDEX=1,
             TRANSPORTATION_TEXT=t('transport'), SIGHTS_TEXT=t('castle'), TOUR_PART_TOUR=400, TIMESTAMP=ts),
        dict(GUID=502, NAME=t('hill_part'), TEXT=t('part_text'), DISTANCE=1.8, DURATION=2.0, SORT_INDEX=0,
             TRANSPORTATION_TEXT=t('transport'), SIGHTS_TEXT=t('cathedral') + ', ' + t('spilberk'), TOUR_PART_TOUR=401, TIMESTAMP=ts),
    ]
    for guid, part, poi, sort in ((600, 500, 102, 0), (601, 500, 101, 1), (602, 501, 100, 0), (603, 502, 201, 0), (604, 502, 200, 1)):
        out['TourPartPoi'].append(dict(GUID=guid, TOUR_PART_POI_TOUR_PART=part, TOUR_PART_POI_POI=poi, SORT_INDEX=sort, TIMESTAMP=ts))

    card = lambda guid, typ, sort, **kw: dict(GUID=guid, TYPE=typ, SORT_INDEX=sort, TIMESTAMP=ts, **kw)
    out['Card'] += [
        card(700, 2, 0, NAME=t('photo'), URL='/sight.png', THUMBNAIL_PATH='/sight.png', CARD_POI=100, CARD_THEME=1),
        card(701, 2, 1, NAME=t('photo'), URL='/prague.png', THUMBNAIL_PATH='/prague.png', TEXT='© City Guide', CARD_POI=100, CARD_THEME=1),
        card(702, 1, 2, NAME=t('history'), TEXT=t('history_text'), CARD_POI=100, CARD_THEME=1),
        card(703, 2, 0, NAME=t('photo'), URL='/sight.png', THUMBNAIL_PATH='/sight.png', CARD_POI=200, CARD_THEME=2),
        card(710, 2, 0, NAME=t('photo'), URL='/tour.png', THUMBNAIL_PATH='/tour.png', CARD_TOUR=400),
        card(711, 2, 0, NAME=t('photo'), URL='/tour.png', THUMBNAIL_PATH='/tour.png', CARD_TOUR=401),
        card(720, 2, 0, NAME=t('prague'), URL='/prague.png', THUMBNAIL_PATH='/prague.png', CARD_THEME=1),
        card(721, 2, 0, NAME=t('brno'), URL='/brno.png', THUMBNAIL_PATH='/brno.png', CARD_THEME=2),
        card(730, 1, 0, NAME=t('practical'), PEREX=t('practical_perex'), TEXT=t('practical_text'),
             THUMBNAIL_PATH='/empty_image.png', CARD_CONTENT=1),
        card(731, 1, 1, NAME=t('transport_info'), PEREX=t('transport_info_perex'), URL='/transport_%s.html' % lng,
             THUMBNAIL_PATH='/tour.png', CARD_CONTENT=1),
    ]
    return out


def build(lng, now):
    path = os.path.join(ASSETS, 'databases', DB_NAME.replace('{lng}', lng))
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('PRAGMA page_size = 1024')
    db.execute("CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US')")
    db.execute("INSERT INTO android_metadata VALUES ('%s')" % ('de_DE' if lng == 'de' else 'en_US'))
    for name, table in rows(lng, now).items():
        db.execute(create_statement(name))
        tablename = re.search(r"CREATE TABLE '(\w+)'", create_statement(name)).group(1)
        for row in table:
            cols = ', '.join("'%s'" % c for c in row)
            db.execute("INSERT INTO '%s' (%s) VALUES (%s)" % (tablename, cols, ', '.join('?' * len(row))), list(row.values()))
    db.execute('PRAGMA user_version = 1')  # DB.AssetOpenHelper's version, so no upgrade runs
    db.commit()
    db.close()


def main():
    os.makedirs(os.path.join(ASSETS, 'databases'), exist_ok=True)
    caches = os.path.join(ASSETS, 'Caches')
    os.makedirs(caches, exist_ok=True)
    for name, rgb in IMAGES.items():
        open(os.path.join(caches, name), 'wb').write(png(rgb))
    open(os.path.join(caches, 'royal_route.gpx'), 'w', encoding='utf-8').write(GPX)
    for i, lng in enumerate(('en', 'de')):
        html = '<html><body><h2>%s</h2><p>%s</p></body></html>\n' % (T['transport_info'][i], T['transport_info_perex'][i])
        open(os.path.join(caches, 'transport_%s.html' % lng), 'w', encoding='utf-8').write(html)
    now = datetime(2026, 1, 1, tzinfo=timezone.utc)  # row timestamps; fixed so a rebuild gives the same rows
    for lng in ('en', 'de'):
        build(lng, now)


if __name__ == '__main__':
    main()
