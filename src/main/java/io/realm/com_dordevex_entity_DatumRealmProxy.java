/*
 * Backs the Datum model with a database row whose three list columns link to Tvshow rows
 * (trending, popular) and Categories rows (tvshows); each accessor reads or writes the list
 * through an OsList bound to that column, with column positions resolved from the schema into
 * DatumColumnInfo. Static helpers move Datum graphs in and out of the database: JSON object and
 * stream parsing, copy and copyOrUpdate, which build managed proxies, insert and insertOrUpdate,
 * which write rows and return row keys, and createDetachedCopy, which builds plain in-memory
 * copies down to a depth limit. The copy and insert paths share a caller-supplied cache from
 * source objects to their managed copies or row keys. Each new row is put in that cache before its
 * lists are walked, so repeated or cyclic references resolve to that one row. Each proxy needs
 * proxyState and columnInfo injected from the object context before any accessor runs.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.dordevex.entity.Categories;
import com.dordevex.entity.Datum;
import com.dordevex.entity.Tvshow;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass of Datum whose accessors go to the database row held in proxyState instead of to
 * fields of Datum.
 */
public class com_dordevex_entity_DatumRealmProxy extends Datum
    implements RealmObjectProxy, com_dordevex_entity_DatumRealmProxyInterface {

    /**
     * Column positions of the three Datum list properties in the stored table, plus the table's
     * highest column index, which copy uses to size its OsObjectBuilder.
     */
    static final class DatumColumnInfo extends ColumnInfo {
        long trendingIndex;
        long popularIndex;
        long tvshowsIndex;
        long maxColumnIndexValue;

        DatumColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 matches the three list properties looked up below and registered in
            // createExpectedObjectSchemaInfo; adding a property means changing all three places.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Datum");
            this.trendingIndex = a("trending", "trending", objectSchemaInfo);
            this.popularIndex = a("popular", "popular", objectSchemaInfo);
            this.tvshowsIndex = a("tvshows", "tvshows", objectSchemaInfo);
            // Read from the schema rather than computed from the three indices above, so it stays
            // correct if the table holds more columns than this class knows.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DatumColumnInfo src = (DatumColumnInfo) rawSrc;
            final DatumColumnInfo dst = (DatumColumnInfo) rawDst;
            dst.trendingIndex = src.trendingIndex;
            dst.popularIndex = src.popularIndex;
            dst.tvshowsIndex = src.tvshowsIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set together with proxyState in realm$injectObjectContext; the getters and setters read
     * column positions from it.
     */
    private DatumColumnInfo columnInfo;
    private ProxyState<Datum> proxyState;
    /**
     * Lazily created wrappers around the row's list columns; once created, each getter returns the
     * same RealmList instance, so changes made through one reference are seen through the others.
     */
    private RealmList<Tvshow> trendingRealmList;
    private RealmList<Tvshow> popularRealmList;
    private RealmList<Categories> tvshowsRealmList;

    com_dordevex_entity_DatumRealmProxy() {
        // proxyState must already be non-null when this body runs, so it has to be injected before
        // this line; marking construction finished ends the phase in which the setters apply the
        // default-value and excluded-field rules.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens at most once per proxy; a second call keeps the original realm and row
        // instead of rebinding to whatever the context holds now.
        if (proxyState != null) {
            return;
        }

        // The context must have been filled first, as newProxyInstance does, otherwise the column
        // info and row read here belong to some other object.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (DatumColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<Datum>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and exclude list are kept so the setters can consult them while
        // isUnderConstruction is still true.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Tvshow> realmGet$trending() {
        proxyState.getRealm$realm().b();
        // First call wraps the trending column's OsList; later calls skip the row lookup and
        // return the cached wrapper.
        if (trendingRealmList != null) {
            return trendingRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trendingIndex);
            trendingRealmList = new RealmList<Tvshow>(Tvshow.class, osList, proxyState.getRealm$realm());
            return trendingRealmList;
        }
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$trending(RealmList<Tvshow> value) {
        // While the proxy is being built, the assignment is dropped entirely if default values are
        // not accepted or trending was excluded, for example because JSON input will fill it
        // instead.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trending")) {
                return;
            }
            // An unmanaged list is rebuilt so that every element is managed: null and managed
            // items are kept as they are, unmanaged ones are first copied with copyToRealm; for
            // example [managed A, unmanaged B] becomes [A, copy of B].
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Tvshow> original = value;
                value = new RealmList<Tvshow>();
                for (Tvshow item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().b();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trendingIndex);
        // With equal lengths the stored links are overwritten slot by slot; otherwise the list is
        // emptied and refilled. For example, 3 stored and 3 new gives three setRow calls, 3 stored
        // and 2 new gives removeAll then two addRow calls, and null leaves the list empty.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, each element is set in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tvshow linkedObject = value.get(i);
                // Runs before the cast on the next line, which needs each element to be a
                // RealmObjectProxy with a row.
                proxyState.checkValidObject(linkedObject);
                // Only the linked object's row index is stored; the list holds links, not copies.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tvshow linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Tvshow> realmGet$popular() {
        proxyState.getRealm$realm().b();
        // Same lazy caching as realmGet$trending, for the popular column.
        if (popularRealmList != null) {
            return popularRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.popularIndex);
            popularRealmList = new RealmList<Tvshow>(Tvshow.class, osList, proxyState.getRealm$realm());
            return popularRealmList;
        }
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$popular(RealmList<Tvshow> value) {
        // Same construction-time rules as realmSet$trending, checked against the name popular in
        // the exclude list.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("popular")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Tvshow> original = value;
                value = new RealmList<Tvshow>();
                for (Tvshow item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().b();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.popularIndex);
        // Equal lengths overwrite in place; any other length, including a null value, clears the
        // stored list first.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, each element is set in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tvshow linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tvshow linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Categories> realmGet$tvshows() {
        proxyState.getRealm$realm().b();
        // Same lazy caching as the other getters, but the wrapper holds Categories links.
        if (tvshowsRealmList != null) {
            return tvshowsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tvshowsIndex);
            tvshowsRealmList = new RealmList<Categories>(Categories.class, osList, proxyState.getRealm$realm());
            return tvshowsRealmList;
        }
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$tvshows(RealmList<Categories> value) {
        // Same construction-time rules as the other setters, keyed by the name tvshows.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("tvshows")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Categories> original = value;
                value = new RealmList<Categories>();
                for (Categories item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().b();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tvshowsIndex);
        // Same in-place-or-rebuild rule as the other setters; a null value leaves the tvshows
        // column as an empty list.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, each element is set in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Categories linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Categories linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 3 and 0 are the counts of persisted and computed properties; the three link-list
        // properties added below must make up the 3.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Datum", 3, 0);
        // Each property is a LIST link to rows of the named class, so only row links are stored in
        // the Datum table.
        builder.addPersistedLinkProperty("trending", RealmFieldType.LIST, "Tvshow");
        builder.addPersistedLinkProperty("popular", RealmFieldType.LIST, "Tvshow");
        builder.addPersistedLinkProperty("tvshows", RealmFieldType.LIST, "Categories");
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load; it is not rebuilt per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static DatumColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DatumColumnInfo(schemaInfo);
    }

    /**
     * Keys present in the JSON are excluded before the object is created, so no default value is
     * written to a field that the JSON fills next. For each present key, a JSON null empties the
     * list and an array replaces its contents with objects built by the target class's own JSON
     * method. Keys that are absent leave their lists untouched. The update flag is only passed on
     * to those nested calls. For example, {"trending":[{},{}]} excludes only trending and appends
     * two new Tvshow objects.
     */
    public static Datum createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(3);
        if (json.has("trending")) {
            excludeFields.add("trending");
        }
        if (json.has("popular")) {
            excludeFields.add("popular");
        }
        if (json.has("tvshows")) {
            excludeFields.add("tvshows");
        }
        // The result is cast to the proxy interface on the next line, so it has to be a proxy and
        // not a plain Datum.
        Datum obj = realm.a(Datum.class, true, excludeFields);

        final com_dordevex_entity_DatumRealmProxyInterface objProxy = (com_dordevex_entity_DatumRealmProxyInterface) obj;
        if (json.has("trending")) {
            if (json.isNull("trending")) {
                objProxy.realmSet$trending(null);
            } else {
                // Clearing first makes the JSON array replace the list rather than add to it.
                objProxy.realmGet$trending().clear();
                JSONArray array = json.getJSONArray("trending");
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException if an array element is not an object,
                    // which aborts the rest of the import.
                    Tvshow item = com_dordevex_entity_TvshowRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$trending().add(item);
                }
            }
        }
        if (json.has("popular")) {
            if (json.isNull("popular")) {
                objProxy.realmSet$popular(null);
            } else {
                objProxy.realmGet$popular().clear();
                JSONArray array = json.getJSONArray("popular");
                for (int i = 0; i < array.length(); i++) {
                    Tvshow item = com_dordevex_entity_TvshowRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$popular().add(item);
                }
            }
        }
        if (json.has("tvshows")) {
            if (json.isNull("tvshows")) {
                objProxy.realmSet$tvshows(null);
            } else {
                objProxy.realmGet$tvshows().clear();
                JSONArray array = json.getJSONArray("tvshows");
                for (int i = 0; i < array.length(); i++) {
                    Categories item = com_dordevex_entity_CategoriesRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$tvshows().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads fields in any order into a plain Datum first; the Datum itself is only copied into the
     * realm after endObject succeeds, so an IOException partway through leaves no Datum row
     * behind.
     */
    public static Datum createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        final Datum obj = new Datum();
        final com_dordevex_entity_DatumRealmProxyInterface objProxy = (com_dordevex_entity_DatumRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("trending")) {
                // A JSON null still has to be consumed with skipValue so the reader moves on to
                // the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$trending(null);
                } else {
                    // Sets an empty list first so the array elements can be appended through
                    // realmGet$trending below.
                    objProxy.realmSet$trending(new RealmList<Tvshow>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The nested parser reads exactly one element from the same reader, so the
                        // hasNext loop stays aligned with the array.
                        Tvshow item = com_dordevex_entity_TvshowRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$trending().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("popular")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$popular(null);
                } else {
                    objProxy.realmSet$popular(new RealmList<Tvshow>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Tvshow item = com_dordevex_entity_TvshowRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$popular().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("tvshows")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$tvshows(null);
                } else {
                    objProxy.realmSet$tvshows(new RealmList<Categories>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Categories item = com_dordevex_entity_CategoriesRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$tvshows().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped whole, objects and arrays included, so extra fields in
                // the input do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Copies the filled object and its lists; the returned object is the managed copy, not
        // obj.
        return realm.copyToRealm(obj);
    }

    private static com_dordevex_entity_DatumRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not accepted for the new proxy
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The false and the empty list mean a proxy built this way applies neither default values
        // nor excluded fields while its construction is unfinished.
        objectContext.set(realm, row, realm.getSchema().c(Datum.class), false, Collections.<String>emptyList());
        com_dordevex_entity_DatumRealmProxy obj = new com_dordevex_entity_DatumRealmProxy();
        // Cleared right after construction so that these values cannot leak into the next proxy
        // built on this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * An object already managed by a realm with the same path is returned unchanged; one whose
     * realm has a different c value throws IllegalArgumentException. Otherwise the cache is
     * checked and, on a miss, copy builds a new row. The update flag is not used for a lookup
     * here; it only reaches nested copies.
     */
    public static Datum copyOrUpdate(Realm realm, DatumColumnInfo columnInfo, Datum object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            // A cache hit means this source object was already copied during the current
            // operation, so its first copy is reused.
            return (Datum) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a fresh row for newObject and fills its three lists, copying each linked item
     * through its own class's copyOrUpdate unless the cache already holds a copy of it. A null
     * source list is skipped; a non-null one replaces the new row's list. Returns the managed
     * proxy, not a row key.
     */
    public static Datum copy(Realm realm, DatumColumnInfo columnInfo, Datum newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Datum) cachedRealmObject;
        }

        final com_dordevex_entity_DatumRealmProxyInterface realmObjectSource = (com_dordevex_entity_DatumRealmProxyInterface) newObject;

        Table table = realm.a(Datum.class);
        // maxColumnIndexValue sizes the builder for every column in the table; the flags are
        // passed through unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Create the underlying object and cache it before setting any values so that the object
        // can be referenced by its members when setting its properties.
        com_dordevex_entity_DatumRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        // Registered before any list is filled so a list item that links back to this Datum
        // resolves to this copy instead of recursing forever.
        cache.put(newObject, realmObject);

        com_dordevex_entity_DatumRealmProxyInterface realmObjectCopy = realmObject;

        RealmList<Tvshow> trendingList = realmObjectSource.realmGet$trending();
        if (trendingList != null) {
            RealmList<Tvshow> trendingRealmList = realmObjectCopy.realmGet$trending();
            // Clearing keeps the copied list exactly equal to the source, whatever the new row's
            // list held.
            trendingRealmList.clear();
            for (Tvshow trendingItem : trendingList) {
                // The cache is keyed by source object, so the same Tvshow appearing in both
                // trending and popular is copied once and linked twice.
                Tvshow cachetrending = (Tvshow) cache.get(trendingItem);
                if (cachetrending != null) {
                    trendingRealmList.add(cachetrending);
                } else {
                    trendingRealmList.add(com_dordevex_entity_TvshowRealmProxy.copyOrUpdate(realm, (com_dordevex_entity_TvshowRealmProxy.TvshowColumnInfo) realm.getSchema().c(Tvshow.class), trendingItem, update, cache, flags));
                }
            }
        }

        RealmList<Tvshow> popularList = realmObjectSource.realmGet$popular();
        if (popularList != null) {
            RealmList<Tvshow> popularRealmList = realmObjectCopy.realmGet$popular();
            popularRealmList.clear();
            for (Tvshow popularItem : popularList) {
                Tvshow cachepopular = (Tvshow) cache.get(popularItem);
                if (cachepopular != null) {
                    popularRealmList.add(cachepopular);
                } else {
                    popularRealmList.add(com_dordevex_entity_TvshowRealmProxy.copyOrUpdate(realm, (com_dordevex_entity_TvshowRealmProxy.TvshowColumnInfo) realm.getSchema().c(Tvshow.class), popularItem, update, cache, flags));
                }
            }
        }

        RealmList<Categories> tvshowsList = realmObjectSource.realmGet$tvshows();
        if (tvshowsList != null) {
            RealmList<Categories> tvshowsRealmList = realmObjectCopy.realmGet$tvshows();
            tvshowsRealmList.clear();
            for (Categories tvshowsItem : tvshowsList) {
                Categories cachetvshows = (Categories) cache.get(tvshowsItem);
                if (cachetvshows != null) {
                    tvshowsRealmList.add(cachetvshows);
                } else {
                    tvshowsRealmList.add(com_dordevex_entity_CategoriesRealmProxy.copyOrUpdate(realm, (com_dordevex_entity_CategoriesRealmProxy.CategoriesColumnInfo) realm.getSchema().c(Categories.class), tvshowsItem, update, cache, flags));
                }
            }
        }

        return realmObject;
    }

    /**
     * Writes the object as a new row without building proxy objects and returns its row key. An
     * object already managed by a realm with the same path is not written again; its existing row
     * index is returned. Linked items are inserted recursively unless the cache already holds
     * their key.
     */
    public static long insert(Realm realm, Datum object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.a(Datum.class);
        table.getNativePtr();
        DatumColumnInfo columnInfo = (DatumColumnInfo) realm.getSchema().c(Datum.class);
        long key = OsObject.createRow(table);
        // Cached before the lists are walked so self-references and repeated items reuse this key
        // instead of inserting another row.
        cache.put(object, key);
        RealmList<Tvshow> trendingList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$trending();
        if (trendingList != null) {
            // A null source list is skipped, leaving the new row's list as created.
            OsList trendingOsList = new OsList(table.getUncheckedRow(key), columnInfo.trendingIndex);
            for (Tvshow trendingItem : trendingList) {
                Long cacheItemIndextrending = cache.get(trendingItem);
                if (cacheItemIndextrending == null) {
                    // The recursive insert adds the item to the cache itself, so the same item met
                    // again in another list reuses that key.
                    cacheItemIndextrending = com_dordevex_entity_TvshowRealmProxy.insert(realm, trendingItem, cache);
                }
                trendingOsList.addRow(cacheItemIndextrending);
            }
        }

        RealmList<Tvshow> popularList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$popular();
        if (popularList != null) {
            OsList popularOsList = new OsList(table.getUncheckedRow(key), columnInfo.popularIndex);
            for (Tvshow popularItem : popularList) {
                Long cacheItemIndexpopular = cache.get(popularItem);
                if (cacheItemIndexpopular == null) {
                    cacheItemIndexpopular = com_dordevex_entity_TvshowRealmProxy.insert(realm, popularItem, cache);
                }
                popularOsList.addRow(cacheItemIndexpopular);
            }
        }

        RealmList<Categories> tvshowsList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$tvshows();
        if (tvshowsList != null) {
            OsList tvshowsOsList = new OsList(table.getUncheckedRow(key), columnInfo.tvshowsIndex);
            for (Categories tvshowsItem : tvshowsList) {
                Long cacheItemIndextvshows = cache.get(tvshowsItem);
                if (cacheItemIndextvshows == null) {
                    cacheItemIndextvshows = com_dordevex_entity_CategoriesRealmProxy.insert(realm, tvshowsItem, cache);
                }
                tvshowsOsList.addRow(cacheItemIndextvshows);
            }
        }
        return key;
    }

    /**
     * Batch form of insert: each element of the iterator becomes its own row, sharing one cache
     * across the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(Datum.class);
        table.getNativePtr();
        DatumColumnInfo columnInfo = (DatumColumnInfo) realm.getSchema().c(Datum.class);
        Datum object = null;
        while (objects.hasNext()) {
            // Every element must be a Datum, otherwise this cast throws ClassCastException partway
            // through the batch.
            object = (Datum) objects.next();
            // Objects already handled, by this loop or by an earlier recursive insert, are skipped
            // so duplicates in the iterator produce one row.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // Managed objects from the same realm are recorded under their existing row index
                // without writing anything.
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long key = OsObject.createRow(table);
            cache.put(object, key);
            RealmList<Tvshow> trendingList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$trending();
            if (trendingList != null) {
                OsList trendingOsList = new OsList(table.getUncheckedRow(key), columnInfo.trendingIndex);
                for (Tvshow trendingItem : trendingList) {
                    Long cacheItemIndextrending = cache.get(trendingItem);
                    if (cacheItemIndextrending == null) {
                        cacheItemIndextrending = com_dordevex_entity_TvshowRealmProxy.insert(realm, trendingItem, cache);
                    }
                    trendingOsList.addRow(cacheItemIndextrending);
                }
            }

            RealmList<Tvshow> popularList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$popular();
            if (popularList != null) {
                OsList popularOsList = new OsList(table.getUncheckedRow(key), columnInfo.popularIndex);
                for (Tvshow popularItem : popularList) {
                    Long cacheItemIndexpopular = cache.get(popularItem);
                    if (cacheItemIndexpopular == null) {
                        cacheItemIndexpopular = com_dordevex_entity_TvshowRealmProxy.insert(realm, popularItem, cache);
                    }
                    popularOsList.addRow(cacheItemIndexpopular);
                }
            }

            RealmList<Categories> tvshowsList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$tvshows();
            if (tvshowsList != null) {
                OsList tvshowsOsList = new OsList(table.getUncheckedRow(key), columnInfo.tvshowsIndex);
                for (Categories tvshowsItem : tvshowsList) {
                    Long cacheItemIndextvshows = cache.get(tvshowsItem);
                    if (cacheItemIndextvshows == null) {
                        cacheItemIndextvshows = com_dordevex_entity_CategoriesRealmProxy.insert(realm, tvshowsItem, cache);
                    }
                    tvshowsOsList.addRow(cacheItemIndextvshows);
                }
            }
        }
    }

    /**
     * Like insert, but nested items go through insertOrUpdate, and each list is always reconciled
     * instead of skipped when null: equal lengths overwrite slots in place, anything else clears
     * and refills, and a null source list ends up empty.
     */
    public static long insertOrUpdate(Realm realm, Datum object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.a(Datum.class);
        table.getNativePtr();
        DatumColumnInfo columnInfo = (DatumColumnInfo) realm.getSchema().c(Datum.class);
        long key = OsObject.createRow(table);
        cache.put(object, key);
        // The OsList is opened before the null check because both branches below need it,
        // including the clear for a null source list.
        OsList trendingOsList = new OsList(table.getUncheckedRow(key), columnInfo.trendingIndex);
        RealmList<Tvshow> trendingList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$trending();
        if (trendingList != null && trendingList.size() == trendingOsList.size()) {
            // Replace all items in the list
            int objects = trendingList.size();
            for (int i = 0; i < objects; i++) {
                Tvshow trendingItem = trendingList.get(i);
                Long cacheItemIndextrending = cache.get(trendingItem);
                if (cacheItemIndextrending == null) {
                    // Items missing from the cache are written by the target class's
                    // insertOrUpdate, which adds them to the cache for later lookups.
                    cacheItemIndextrending = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, trendingItem, cache);
                }
                trendingOsList.setRow(i, cacheItemIndextrending);
            }
        } else {
            // Replace the whole list
            trendingOsList.removeAll();
            if (trendingList != null) {
                for (Tvshow trendingItem : trendingList) {
                    Long cacheItemIndextrending = cache.get(trendingItem);
                    if (cacheItemIndextrending == null) {
                        cacheItemIndextrending = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, trendingItem, cache);
                    }
                    trendingOsList.addRow(cacheItemIndextrending);
                }
            }
        }

        // Same reconciliation as trending, for the popular column.
        OsList popularOsList = new OsList(table.getUncheckedRow(key), columnInfo.popularIndex);
        RealmList<Tvshow> popularList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$popular();
        if (popularList != null && popularList.size() == popularOsList.size()) {
            // Replace all items in the list
            int objects = popularList.size();
            for (int i = 0; i < objects; i++) {
                Tvshow popularItem = popularList.get(i);
                Long cacheItemIndexpopular = cache.get(popularItem);
                if (cacheItemIndexpopular == null) {
                    cacheItemIndexpopular = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, popularItem, cache);
                }
                popularOsList.setRow(i, cacheItemIndexpopular);
            }
        } else {
            // Replace the whole list
            popularOsList.removeAll();
            if (popularList != null) {
                for (Tvshow popularItem : popularList) {
                    Long cacheItemIndexpopular = cache.get(popularItem);
                    if (cacheItemIndexpopular == null) {
                        cacheItemIndexpopular = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, popularItem, cache);
                    }
                    popularOsList.addRow(cacheItemIndexpopular);
                }
            }
        }

        // Same reconciliation again, with Categories items written through their own
        // insertOrUpdate.
        OsList tvshowsOsList = new OsList(table.getUncheckedRow(key), columnInfo.tvshowsIndex);
        RealmList<Categories> tvshowsList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$tvshows();
        if (tvshowsList != null && tvshowsList.size() == tvshowsOsList.size()) {
            // Replace all items in the list
            int objects = tvshowsList.size();
            for (int i = 0; i < objects; i++) {
                Categories tvshowsItem = tvshowsList.get(i);
                Long cacheItemIndextvshows = cache.get(tvshowsItem);
                if (cacheItemIndextvshows == null) {
                    cacheItemIndextvshows = com_dordevex_entity_CategoriesRealmProxy.insertOrUpdate(realm, tvshowsItem, cache);
                }
                tvshowsOsList.setRow(i, cacheItemIndextvshows);
            }
        } else {
            // Replace the whole list
            tvshowsOsList.removeAll();
            if (tvshowsList != null) {
                for (Categories tvshowsItem : tvshowsList) {
                    Long cacheItemIndextvshows = cache.get(tvshowsItem);
                    if (cacheItemIndextvshows == null) {
                        cacheItemIndextvshows = com_dordevex_entity_CategoriesRealmProxy.insertOrUpdate(realm, tvshowsItem, cache);
                    }
                    tvshowsOsList.addRow(cacheItemIndextvshows);
                }
            }
        }
        return key;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert: cached objects
     * are passed over and same-realm managed objects are only recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(Datum.class);
        table.getNativePtr();
        DatumColumnInfo columnInfo = (DatumColumnInfo) realm.getSchema().c(Datum.class);
        Datum object = null;
        while (objects.hasNext()) {
            object = (Datum) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long key = OsObject.createRow(table);
            cache.put(object, key);
            OsList trendingOsList = new OsList(table.getUncheckedRow(key), columnInfo.trendingIndex);
            RealmList<Tvshow> trendingList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$trending();
            // Each object gets a fresh row, and its lists are reconciled with the same
            // equal-length rule as the single-object method.
            if (trendingList != null && trendingList.size() == trendingOsList.size()) {
                // Replace all items in the list
                int size = trendingList.size();
                for (int i = 0; i < size; i++) {
                    Tvshow trendingItem = trendingList.get(i);
                    Long cacheItemIndextrending = cache.get(trendingItem);
                    if (cacheItemIndextrending == null) {
                        cacheItemIndextrending = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, trendingItem, cache);
                    }
                    trendingOsList.setRow(i, cacheItemIndextrending);
                }
            } else {
                // Replace the whole list
                trendingOsList.removeAll();
                if (trendingList != null) {
                    for (Tvshow trendingItem : trendingList) {
                        Long cacheItemIndextrending = cache.get(trendingItem);
                        if (cacheItemIndextrending == null) {
                            cacheItemIndextrending = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, trendingItem, cache);
                        }
                        trendingOsList.addRow(cacheItemIndextrending);
                    }
                }
            }

            OsList popularOsList = new OsList(table.getUncheckedRow(key), columnInfo.popularIndex);
            RealmList<Tvshow> popularList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$popular();
            if (popularList != null && popularList.size() == popularOsList.size()) {
                // Replace all items in the list
                int size = popularList.size();
                for (int i = 0; i < size; i++) {
                    Tvshow popularItem = popularList.get(i);
                    Long cacheItemIndexpopular = cache.get(popularItem);
                    if (cacheItemIndexpopular == null) {
                        cacheItemIndexpopular = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, popularItem, cache);
                    }
                    popularOsList.setRow(i, cacheItemIndexpopular);
                }
            } else {
                // Replace the whole list
                popularOsList.removeAll();
                if (popularList != null) {
                    for (Tvshow popularItem : popularList) {
                        Long cacheItemIndexpopular = cache.get(popularItem);
                        if (cacheItemIndexpopular == null) {
                            cacheItemIndexpopular = com_dordevex_entity_TvshowRealmProxy.insertOrUpdate(realm, popularItem, cache);
                        }
                        popularOsList.addRow(cacheItemIndexpopular);
                    }
                }
            }

            OsList tvshowsOsList = new OsList(table.getUncheckedRow(key), columnInfo.tvshowsIndex);
            RealmList<Categories> tvshowsList = ((com_dordevex_entity_DatumRealmProxyInterface) object).realmGet$tvshows();
            if (tvshowsList != null && tvshowsList.size() == tvshowsOsList.size()) {
                // Replace all items in the list
                int size = tvshowsList.size();
                for (int i = 0; i < size; i++) {
                    Categories tvshowsItem = tvshowsList.get(i);
                    Long cacheItemIndextvshows = cache.get(tvshowsItem);
                    if (cacheItemIndextvshows == null) {
                        cacheItemIndextvshows = com_dordevex_entity_CategoriesRealmProxy.insertOrUpdate(realm, tvshowsItem, cache);
                    }
                    tvshowsOsList.setRow(i, cacheItemIndextvshows);
                }
            } else {
                // Replace the whole list
                tvshowsOsList.removeAll();
                if (tvshowsList != null) {
                    for (Categories tvshowsItem : tvshowsList) {
                        Long cacheItemIndextvshows = cache.get(tvshowsItem);
                        if (cacheItemIndextvshows == null) {
                            cacheItemIndextvshows = com_dordevex_entity_CategoriesRealmProxy.insertOrUpdate(realm, tvshowsItem, cache);
                        }
                        tvshowsOsList.addRow(cacheItemIndextvshows);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Datum, following links until maxDepth and returning
     * null past it or for a null input. The cache maps each managed object to its copy and the
     * smallest depth it was met at. A copy met again at the same or a greater depth is reused as
     * is. If it is met at a smaller depth, it is refilled so it gets the deeper lists. For
     * example, cached at minDepth 2 and met at depth 0, it is refilled and minDepth becomes 0.
     */
    public static Datum createDetachedCopy(Datum realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Datum unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Datum();
            // Cached before the lists are copied so cycles that lead back to this object return
            // this same unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Datum)cachedObject.object;
            }
            unmanagedObject = (Datum)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_dordevex_entity_DatumRealmProxyInterface unmanagedCopy = (com_dordevex_entity_DatumRealmProxyInterface) unmanagedObject;
        com_dordevex_entity_DatumRealmProxyInterface realmSource = (com_dordevex_entity_DatumRealmProxyInterface) realmObject;

        // Deep copy of trending
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$trending(null);
        } else {
            RealmList<Tvshow> managedtrendingList = realmSource.realmGet$trending();
            RealmList<Tvshow> unmanagedtrendingList = new RealmList<Tvshow>();
            unmanagedCopy.realmSet$trending(unmanagedtrendingList);
            // Items are copied one level deeper; with maxDepth 1 and currentDepth 0 each Tvshow is
            // copied at depth 1, which equals maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedtrendingList.size();
            for (int i = 0; i < size; i++) {
                Tvshow item = com_dordevex_entity_TvshowRealmProxy.createDetachedCopy(managedtrendingList.get(i), nextDepth, maxDepth, cache);
                unmanagedtrendingList.add(item);
            }
        }

        // Deep copy of popular
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$popular(null);
        } else {
            RealmList<Tvshow> managedpopularList = realmSource.realmGet$popular();
            RealmList<Tvshow> unmanagedpopularList = new RealmList<Tvshow>();
            unmanagedCopy.realmSet$popular(unmanagedpopularList);
            int nextDepth = currentDepth + 1;
            int size = managedpopularList.size();
            for (int i = 0; i < size; i++) {
                Tvshow item = com_dordevex_entity_TvshowRealmProxy.createDetachedCopy(managedpopularList.get(i), nextDepth, maxDepth, cache);
                unmanagedpopularList.add(item);
            }
        }

        // Deep copy of tvshows
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$tvshows(null);
        } else {
            RealmList<Categories> managedtvshowsList = realmSource.realmGet$tvshows();
            RealmList<Categories> unmanagedtvshowsList = new RealmList<Categories>();
            unmanagedCopy.realmSet$tvshows(unmanagedtvshowsList);
            int nextDepth = currentDepth + 1;
            int size = managedtvshowsList.size();
            for (int i = 0; i < size; i++) {
                Categories item = com_dordevex_entity_CategoriesRealmProxy.createDetachedCopy(managedtvshowsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtvshowsList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object gets a fixed string without any row access, which would otherwise
        // fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Lists are shown only by size, for example Datum =
        // proxy[{trending:RealmList<Tvshow>[2]},{popular:RealmList<Tvshow>[0]},{tvshows:RealmList<Categories>[1]}].
        StringBuilder stringBuilder = new StringBuilder("Datum = proxy[");
        {
            stringBuilder.append("{trending:");
            stringBuilder.append("RealmList<Tvshow>[").append(realmGet$trending().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{popular:");
            stringBuilder.append("RealmList<Tvshow>[").append(realmGet$popular().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{tvshows:");
            stringBuilder.append("RealmList<Categories>[").append(realmGet$tvshows().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash depends on where the row lives, not on its contents, so it matches equals,
        // which compares path, table name and row index.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int; for example index 4294967297 gives (2^32 + 1) XOR 1
        // = 2^32, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of this exact class can be equal; a plain unmanaged Datum never is.
        if (o == null || getClass() != o.getClass()) return false;
        com_dordevex_entity_DatumRealmProxy aDatum = (com_dordevex_entity_DatumRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDatum.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and a null path against a non-null
        // one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDatum.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies for the same row of the same table in the same realm file are equal even if
        // they are separate instances.
        if (proxyState.getRow$realm().getIndex() != aDatum.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getSimpleClassName() {
        // Must match the class name "Datum" used in createExpectedObjectSchemaInfo and
        // DatumColumnInfo.
        return "Datum";
    }

    public static final class ClassNameHelper {
        /**
         * Same name as getSimpleClassName, available as a compile-time constant.
         */
        public static final String INTERNAL_CLASS_NAME = "Datum";
    }
}
