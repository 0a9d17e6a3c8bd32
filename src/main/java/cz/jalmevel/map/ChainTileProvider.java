package cz.jalmevel.map;

import com.google.android.gms.maps.model.Tile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves each tile from the first of its providers, in the order they were added, that has a tile
 * there. Its zoom range is the union of the providers' ranges.
 */
public class ChainTileProvider implements ZoomRangeTileProvider {

	/**
	 * The range of a chain without tiles: it limits no zoom level of the map.
	 */
	private static final float UNLIMITED_MIN_ZOOM = 0f;
	private static final float UNLIMITED_MAX_ZOOM = 21f;

	// The map asks for tiles from its own threads.
	private final List<ZoomRangeTileProvider> providers = new CopyOnWriteArrayList<ZoomRangeTileProvider>();

	public void addTileProvider(ZoomRangeTileProvider provider) {
		providers.add(provider);
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		for (ZoomRangeTileProvider provider : providers) {
			// A provider is asked only inside its own range.
			if (zoom < provider.getMinZoom() || zoom > provider.getMaxZoom()) continue;
			Tile tile = provider.getTile(x, y, zoom);
			if (tile != null && tile.data != null) {
				return tile;
			}
		}
		return NO_TILE;
	}

	/**
	 * Providers with an empty range (min above max) have no tiles and take no part.
	 */
	@Override
	public float getMinZoom() {
		float min = Float.MAX_VALUE;
		for (ZoomRangeTileProvider provider : providers) {
			if (provider.getMinZoom() <= provider.getMaxZoom()) min = Math.min(min, provider.getMinZoom());
		}
		return (min == Float.MAX_VALUE) ? UNLIMITED_MIN_ZOOM : min;
	}

	@Override
	public float getMaxZoom() {
		float max = -Float.MAX_VALUE;
		for (ZoomRangeTileProvider provider : providers) {
			if (provider.getMinZoom() <= provider.getMaxZoom()) max = Math.max(max, provider.getMaxZoom());
		}
		return (max == -Float.MAX_VALUE) ? UNLIMITED_MAX_ZOOM : max;
	}
}
