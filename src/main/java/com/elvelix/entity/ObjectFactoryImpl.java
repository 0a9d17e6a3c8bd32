/*
 * Maps entity type names to the entity classes of this package: resolveClass returns the class,
 * createEntity builds an instance for a given guid, and getEntityComparator supplies a fixed
 * sequence of the same names. resolveClass and createEntity use the same nine case-sensitive
 * names, so a type added to one chain must also go into the other and into the comparator list. A
 * name outside the chains ends in ImporterException, and a null name throws NullPointerException
 * at the first equals call. "Place" is not among the names, so the factory does not create Place
 * by name.
 */
package com.elvelix.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.importer.EntityOrderComparator;
import org.importer.ImporterException;
import org.importer.ObjectFactory;
import org.importer.RelationObject;
import org.importer.SyncObject;

public class ObjectFactoryImpl implements ObjectFactory {

	/**
	 * Created once when the class loads, and getInstance hands this same object to every caller.
	 */
	private static ObjectFactoryImpl instance = new ObjectFactoryImpl();

	public static ObjectFactoryImpl getInstance() {
		return instance;
	}	

	@Override
	public Class<? extends SyncObject> resolveClass(String name) {
		// With disabled fixed at false, the name chain below decides the result; for example "Poi"
		// returns Poi.class, while "poi" in lower case falls through and throws
		// UNKNOWN_ENTITY_CLASS.
		boolean disabled = false;
		Class c;
		if (disabled) {
			c = null;
		} else if (name.equals("Content"))
			c = Content.class;
		else if (name.equals("Card"))
			c = Card.class;
		else if (name.equals("Poi"))
			c = Poi.class;
		else if (name.equals("Tag"))
			c = Tag.class;
		else if (name.equals("Theme"))
			c = Theme.class;
		else if (name.equals("Tour"))
			c = Tour.class;
		else if (name.equals("TourPart"))
			c = TourPart.class;
		else if (name.equals("TourPartPoi"))
			c = TourPartPoi.class;
		else if (name.equals("Period"))
			c = Period.class;
		else
			throw new ImporterException(ImporterException.Reason.UNKNOWN_ENTITY_CLASS, "Cannot resolve entity "+name);
		return c;			
	}	
			
	@Override
	public SyncObject createEntity(String name, long guid) {
		// The long guid is boxed to Long for the one-argument constructors, so
		// createEntity("Period", 7) returns a Period whose guid is 7. An unknown name throws
		// CANNOT_CREATE_ENTITY instead of returning null.
		boolean disabled = false;
		SyncObject object;
		if (disabled) {
			object = null;
		} else if (name.equals("Content"))
			object = new Content(guid);
		else if (name.equals("Card"))
			object = new Card(guid);
		else if (name.equals("Poi"))
			object = new Poi(guid);
		else if (name.equals("Tag"))
			object = new Tag(guid);
		else if (name.equals("Theme"))
			object = new Theme(guid);
		else if (name.equals("Tour"))
			object = new Tour(guid);
		else if (name.equals("TourPart"))
			object = new TourPart(guid);
		else if (name.equals("TourPartPoi"))
			object = new TourPartPoi(guid);
		else if (name.equals("Period"))
			object = new Period(guid);
		else
			throw new ImporterException(ImporterException.Reason.CANNOT_CREATE_ENTITY, "Cannot create entity "+name);
		return object;			
	}

		

	@Override
	public RelationObject createRelation(String name, long meGuid, long refGuid) {
		// Because disabled is false, every call reaches the else branch and throws, whatever name
		// and guids are passed, so no relation object is returned.
		boolean disabled = false;
		RelationObject relation;
		if (disabled) {
			relation = null;
		} else
			throw new ImporterException(ImporterException.Reason.CANNOT_CREATE_ENTITY, "Cannot create entity "+name);
		return relation;			
	}


	@Override
	public Comparator<SyncObject> getEntityComparator()	{
		// The list is rebuilt on each call and handed to EntityOrderComparator in exactly this
		// order, from Tour first to Theme last. Moving a name here changes the order the
		// comparator is built with.
		List<String> entityNames = new ArrayList<String>();
		entityNames.add("Tour");
		entityNames.add("Card");
		entityNames.add("TourPart");
		entityNames.add("Tag");
		entityNames.add("Period");
		entityNames.add("Poi");
		entityNames.add("TourPartPoi");
		entityNames.add("Content");
		entityNames.add("Theme");
		return new EntityOrderComparator(entityNames);
	}
}
