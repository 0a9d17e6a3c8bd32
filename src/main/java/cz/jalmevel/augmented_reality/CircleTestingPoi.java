/*
 * Test point number i of max, placed on a circle of the given radius in degrees around a center,
 * at altitude 400.
 */
package cz.jalmevel.augmented_reality;

public class CircleTestingPoi extends TestingPoi {
    CircleTestingPoi(long id, float latitude, float longitude, int i, int max, float radius) {
        super(id);
        this.name = "Poi číslo " + i;
        this.description = "Je obecně známou věcí, že člověk bývá při zkoumání grafického návrhu rozptylován okolním textem, pokud mu dává nějaký smysl.";
        this.imageRes = R.drawable.ic_launcher;
        this.altitude = 400;
        // i = 0 lies due north. With max 50, i = 25 gives angle π, which is directly south.
        float alfa = 2 * (float) Math.PI / max * i;
        this.latitude = (float) (latitude + Math.cos(alfa) * radius);
        this.longitude = (float) (longitude + Math.sin(alfa) * radius);
    }
}
