package cz.jalmevel.map;

import com.google.android.gms.maps.model.TileProvider;

/**
 * A tile provider that tells the zoom levels it has tiles for, so that a ChainTileProvider can ask
 * it only there and report the range of the whole chain.
 */
public interface ZoomRangeTileProvider extends TileProvider {

	float getMinZoom();

	float getMaxZoom();
}
