/*
 * Each of the ten stored fields of Tvshow gets a realmGet$ and realmSet$ pair. The wrapper types
 * Integer and Boolean let a field hold null, which int or boolean could not.
 */
package io.realm;


/**
 * Accessors of com.dordevex.entity.Tvshow's stored fields, as Realm's annotation processor names
 * them; Tvshow implements it.
 */
public interface com_dordevex_entity_TvshowRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$logo();
    public void realmSet$logo(String value);
    public Boolean realmGet$playlist();
    public void realmSet$playlist(Boolean value);
    public Boolean realmGet$season();
    public void realmSet$season(Boolean value);
    /**
     * genre is the only collection field: a RealmList of strings rather than a single value.
     */
    public RealmList<String> realmGet$genre();
    public void realmSet$genre(RealmList<String> value);
    public Integer realmGet$videosCount();
    public void realmSet$videosCount(Integer value);
    public Integer realmGet$seasonsVideosCount();
    public void realmSet$seasonsVideosCount(Integer value);
    public String realmGet$url();
    public void realmSet$url(String value);
}
