// Stands for the app's backend server (and the web page hosts the app fetches), which can't be
// had: a small local HTTP server on 127.0.0.1 with a free port, answering each endpoint the
// clients call from what was asked and from the data set in backend.json beside this file.
package com.music.yizuu.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.yizuu.data.newnet.BaseUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * start() serves on a free port and points the base URL setting (BaseUrl.PROPERTY) at it.
 * Reads answer {"status":200,"msg":"ok","data":...}; an id that is not there answers 404.
 * Writes are kept (per uid) for later reads while the server runs.
 */
public class LocalBackend {

    static final String DATA = "stubs/com/music/yizuu/server/backend.json";
    private static HttpServer server;
    private static JsonObject data;
    private static final JsonObject store = new JsonObject();
    private static final Gson GSON = new Gson();

    public static synchronized String start() throws IOException {
        if (server == null) {
            File file = new File(System.getProperty("yizuu.backendData", DATA));
            data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LocalBackend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            // A station's stream addresses (its streams text) and a podcast's feed (its page of
            // episodes, podcast/<id>) are served whole, on this server.
            String at = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";
            for (JsonElement radio : arr("radios")) {
                JsonObject station = radio.getAsJsonObject();
                station.addProperty("streams", station.get("streams").getAsString().replace("\"media/", "\"" + at));
            }
            for (JsonElement podcast : arr("podcasts")) {
                JsonObject show = podcast.getAsJsonObject();
                show.addProperty("feed_url", at.replace("/media/", "/") + show.get("feed_url").getAsString());
            }
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(BaseUrl.PROPERTY, base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                // One request at a time reads and changes the shared data (the executor runs several).
                // The answer is written out under the lock too: it may be a list that another request changes.
                Object answer;
                String body;
                synchronized (LocalBackend.class) {
                    answer = api(path.substring(5), p, "POST".equals(ex.getRequestMethod()));
                    body = answer instanceof Integer ? null : text(answer);
                }
                if (answer instanceof Integer) {
                    reply(ex, (Integer) answer, "application/json", ("{\"status\":" + answer + ",\"msg\":\"" + path + " " + p + "\"}").getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, answer instanceof String ? "text/plain" : "application/json", body.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/podcast/")) {
                String feed = podcastFeed(path.substring(9), base(ex));
                reply(ex, feed == null ? 404 : 200, "text/html", (feed == null ? "not found" : feed).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/media/sub")) {
                reply(ex, 200, "application/zip", subtitleZip(p));
            } else if (path.startsWith("/media/")) {
                reply(ex, 200, "audio/wav", wav(p.containsKey("s") ? Integer.parseInt(p.get("s")) : 2));
            } else if (path.startsWith("/page/")) {
                reply(ex, 200, "text/html", page(path.substring(6), p, base(ex)).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String base(HttpExchange ex) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The answer to api/name: a JSON element (wrapped as status/msg/data), a text, or an error code. */
    private static Object api(String name, Map<String, String> p, boolean post) {
        String uid = p.getOrDefault("uid", "0");
        String q = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        switch (name) {
            case "home": {
                // The home feed page: its rows, with the region fields beside them.
                JsonObject home = ok(page(arr("home"), p));
                if (data.has("homeInfo")) {
                    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("homeInfo").entrySet()) home.add(e.getKey(), e.getValue());
                }
                return home;
            }
            case "sections": return ok(page(arr("sections"), p));
            case "home/page": return okMsg(page(arr("sections"), p));
            case "podcasts/page": {
                // The podcast home: each podcast genre with its podcasts (GenreResponse's rows).
                JsonArray genres = new JsonArray();
                for (JsonElement c : match(arr("categories"), obj2("type", "podcast"))) {
                    JsonObject genre = obj("genres_id", text(c.getAsJsonObject(), "id"), "genres_name", text(c.getAsJsonObject(), "name"));
                    JsonArray shows = new JsonArray();
                    for (JsonElement e : match(arr("podcasts"), obj2("category", text(c.getAsJsonObject(), "id")))) {
                        JsonObject pod = e.getAsJsonObject();
                        shows.add(obj("pdcst_id", text(pod, "id"), "pdcst_name", text(pod, "title"), "authorname", text(pod, "author"),
                                "bigcover", text(pod, "logo300x300"), "smallcover", text(pod, "logo300x300"), "feedurl", text(pod, "feed_url")));
                    }
                    genre.add("genres_data", shows);
                    genres.add(genre);
                }
                return ok(genres);
            }
            case "playlists": {
                // A module's list (event, category, see-all screens) is read under the name the
                // screen got with the module; only the module key is sent, so it names the rows.
                JsonArray rows = page(match(arr("playlists"), p, "tag", "module"), p);
                return ok(p.containsKey("module") && !p.containsKey("type") ? obj(p.get("module"), rows) : rows);
            }
            case "playlists/recommend": {
                // One page of the recommended playlists and the number of pages.
                JsonObject rec = obj("recommend_playlist", page(arr("playlists"), p));
                int size = Math.max(1, parse(p.get("size"), arr("playlists").size()));
                rec.addProperty("total", (arr("playlists").size() + size - 1) / size);
                return ok(rec);
            }
            case "playlist": {
                JsonObject own = userPlaylist(p.get("id"));
                return detail(own != null ? ok(own) : byId(arr("playlists"), p.get("id"), true), uid);
            }
            case "charts": return ok(charts());
            case "songs": return ok(page(arr("songs"), p));
            case "songs/grid": {
                // The song grid's page: its songs as titles and covers, and the next page's token.
                JsonArray infolist = new JsonArray();
                for (JsonElement e : page(arr("songs"), p)) {
                    JsonObject song = e.getAsJsonObject();
                    infolist.add(obj("title", song.get("name").getAsString(), "cover", song.has("cover") ? song.get("cover").getAsString() : ""));
                }
                JsonObject grid = new JsonObject();
                grid.add("infolist", infolist);
                grid.addProperty("vreg", String.valueOf(Math.max(1, parse(p.get("page"), 1)) + 1));
                return ok(grid);
            }
            case "categories":
                // A numbered type asks for the radio categories of a country (1 genres, 2 topics).
                return ok(match(arr(p.getOrDefault("type", "").matches("\\d+") ? "radioCategories" : "categories"), p, "type", "country"));
            case "videos/related": return ok(page(without(match(arr("videos"), p, "category"), "youtube_id", p.get("youtube_id")), p));
            case "videos": return ok(page(match(arr("videos"), p, "type", "channel"), p));
            case "search/songs": {
                // The results page reads data.song rows and the best-matching artist playlist.
                JsonArray rows = new JsonArray();
                for (JsonElement e : page(find(arr("songs"), q, "name", "artist"), p)) {
                    JsonObject s = e.getAsJsonObject();
                    rows.add(obj("youtube_id", s.get("yid").getAsString(), "name", s.get("name").getAsString(),
                            "description", s.get("name").getAsString(), "artist_name", s.get("artist").getAsString(),
                            "cover", s.get("cover").getAsString(), "length_formated", s.get("duration").getAsString()));
                }
                JsonObject result = obj("song", rows);
                result.add("best_match", first(find(arr("playlists"), q, "artist_name")));
                return ok(result);
            }
            case "search/playlists": return ok(obj("play_list", page(find(arr("playlists"), q, "name"), p)));
            case "search/movies": return ok(obj("mtt_list", searchTitles(page(find(arr("movies"), q, "title"), p))));
            case "search/best": return ok(obj("best_match", first(find(arr("playlists"), q, "name", "artist_name"))));
            case "search/all": {
                // The search of everything reads the movies, playlists and songs found and the
                // related words, under data.mtt_list, play_list, sng_list and rltd_word.
                JsonObject all = new JsonObject();
                all.add("mtt_list", page(find(arr("movies"), q, "title"), p));
                all.add("play_list", page(find(arr("playlists"), q, "name"), p));
                JsonArray songs = new JsonArray();
                for (JsonElement e : page(find(arr("songs"), q, "name", "artist"), p)) {
                    JsonObject s = e.getAsJsonObject();
                    songs.add(obj("youtube_id", s.get("yid").getAsString(), "name", s.get("name").getAsString(),
                            "artist_name", s.get("artist").getAsString(), "cover", s.get("cover").getAsString()));
                }
                all.add("sng_list", songs);
                JsonArray words = new JsonArray();
                for (JsonElement w : page(find(arr("hotwords"), q, "key_word"), p)) words.add(w.getAsJsonObject().get("key_word"));
                all.add("rltd_word", words);
                return ok(all);
            }
            case "hotwords": return ok(arr("hotwords"));
            case "hotwords/trending": {
                // The search landing page reads the same words under data.trending.
                JsonObject hot = new JsonObject();
                hot.add("trending", arr("hotwords"));
                return ok(hot);
            }
            case "suggest": {
                JsonArray results = new JsonArray();
                for (JsonElement s : find(arr("songs"), q, "name", "artist")) {
                    results.add(obj("key", s.getAsJsonObject().get("name").getAsString()));
                }
                return wrap("gossip", obj("results", results));
            }
            case "discovery": {
                // The discovery rows read each playlist's name and cover as playlist_name/playlist_cover.
                JsonArray sections = arr("sections").deepCopy();
                for (JsonElement sec : sections) {
                    for (JsonElement pl : sec.getAsJsonObject().getAsJsonArray("playlists")) {
                        pl.getAsJsonObject().add("playlist_name", pl.getAsJsonObject().get("name"));
                        pl.getAsJsonObject().add("playlist_cover", pl.getAsJsonObject().get("cover"));
                    }
                }
                JsonObject d = (JsonObject) ok(sections);
                d.add("trending_search", arr("trending"));
                return d;
            }
            case "parse/playlist": return ok(parsedPlaylist(p));
            case "parse/sources": case "parse/manifest": {
                // A source page sent for parsing: its player's first file is the 720p link (and the manifest).
                JsonArray files = parsed(p.getOrDefault("data", ""), "\"file\":\"([^\"]+)\"");
                String file = files.size() == 0 ? "" : files.get(0).getAsJsonObject().get("url").getAsString();
                if (name.equals("parse/manifest")) return file.isEmpty() ? 404 : ok(obj("manifest", file));
                return ok(obj("v_720p", file, "v_360p", "", "v_1080p", "", "v_720p_2", "", "v_360p_2", "", "v_1080p_2", "",
                        "Hydrax", "", "HLS", "", "Uptobox", ""));
            }
            case "config": return config();
            case "config/modules": return ok(config().getAsJsonObject("data").get("modules"));
            case "config/youtube": return ok(obj("ymainpage", "https://m.youtube.com/"));
            case "strings": return "# numbered strings: none served\n";
            case "user/login": case "user/signup": return login(p, name.endsWith("signup") || "1".equals(p.get("type"))); // type 1: sign up, 2: sign in
            case "user/info": return byId(users(), uid, false);
            case "user/update": return update(users(), uid, p);
            case "user/email": case "feedback": case "report": case "user/regid":
                list("log:" + name, "0").add(GSON.toJsonTree(p));
                return ok(obj("saved", "1"));
            case "user/playlist/create": {
                JsonObject pl = obj("playlist_id", String.valueOf(System.nanoTime() % 100000000), "name", p.get("name"));
                pl.add("songs", new JsonArray());
                list("playlists", uid).add(pl);
                return ok(pl);
            }
            case "user/playlists": return ok(cloudPlaylists(uid));
            case "user/favorites/sync": {
                // The device's favourites, own playlists and kept albums join the account's: the
                // songs (JSON: youtube_id, song_name) its favourites list, each playlist (JSON: name,
                // songs) its own playlist of that name, each album id (comma separated) its kept ones.
                JsonObject user = first(match(users(), obj2("uid", uid)));
                if (user == null) return 404;
                addSyncedSongs(userPlaylist(text(user, "fav_plid")), jsonList(p.get("songs")));
                for (JsonElement e : jsonList(p.get("playlists"))) {
                    String listName = text(e.getAsJsonObject(), "name");
                    JsonObject pl = first(match(list("playlists", uid), obj2("name", listName)));
                    if (pl == null) {
                        pl = obj("playlist_id", String.valueOf(System.nanoTime() % 100000000), "name", listName);
                        pl.add("songs", new JsonArray());
                        list("playlists", uid).add(pl);
                    }
                    addSyncedSongs(pl, e.getAsJsonObject().getAsJsonArray("songs"));
                }
                for (String album : p.getOrDefault("albums", "").split(",")) {
                    if (!album.isEmpty() && !has(list("collections", uid), "playlist_id", album)) list("collections", uid).add(obj("playlist_id", album));
                }
                return ok(cloudPlaylists(uid));
            }
            case "user/playlist": {
                JsonObject pl = userPlaylist(p.get("playlist_id"));
                return detail(pl == null ? byId(arr("playlists"), p.get("playlist_id"), true) : ok(pl), uid);
            }
            case "user/playlist/delete": return remove(list("playlists", uid), "playlist_id", p.get("playlist_id"));
            case "user/playlist/rename": {
                JsonObject pl = userPlaylist(p.get("playlist_id"));
                if (pl == null) return 404;
                pl.addProperty("name", p.get("name"));
                return ok(pl);
            }
            case "user/playlist/add": case "user/playlist/remove": {
                String id = p.getOrDefault("playlist_id", p.get("album_id"));
                if (id.equals("1")) id = text(first(match(users(), obj2("uid", uid))), "fav_plid"); // the cloud sync's add to the account's Favorites (1: append)
                JsonObject pl = userPlaylist(id);
                if (pl == null) {
                    pl = obj("playlist_id", id, "name", p.getOrDefault("name", id));
                    pl.add("songs", new JsonArray());
                    list("playlists", uid).add(pl);
                }
                JsonArray songs = pl.getAsJsonArray("songs");
                String[] yids = p.getOrDefault("youtube_ids", "").split(",");
                String[] names = p.getOrDefault("names", "").split(",");
                String[] ids = p.getOrDefault("songs", "").replaceAll("[\\[\\]\"]", "").split(",");
                if (p.getOrDefault("youtube_ids", "").isEmpty()) yids = ids; // songs named by their videos alone (the cloud sync's)
                for (int i = 0; i < ids.length; i++) {
                    String song = ids[i];
                    if (song.isEmpty()) continue;
                    remove(songs, "song_id", song);
                    if (i < yids.length && !yids[i].isEmpty()) remove(songs, "yid", yids[i]); // the video under another song id (a player's favourite)
                    if (i < yids.length && id.equals("fav" + uid)) toggle(list("favs", uid), obj("youtube_id", yids[i], "song_id", song), "youtube_id", name.endsWith("add")); // its favourite flag goes with it
                    JsonObject entry = obj("song_id", song);
                    if (i < yids.length && !yids[i].isEmpty()) entry.addProperty("yid", yids[i]);
                    if (i < names.length && !names[i].isEmpty()) entry.addProperty("name", names[i]);
                    if (name.endsWith("add")) songs.add(entry);
                }
                return ok(pl);
            }
            case "user/collections/add": case "user/collections/remove":
                return toggle(list("collections", uid), obj("playlist_id", p.get("playlist_id")), "playlist_id", name.endsWith("add"));
            case "user/song/fav": return songFav(p, uid, post);
            case "user/videos": return ok(list("videoFavs", uid));
            case "user/videos/fav": return toggle(list("videoFavs", uid), obj("id", p.get("video_id")), "id", "1".equals(p.get("op"))); // the video's number, as the list's readers match it
            case "user/records":
                if (post) {
                    // The radio list comes as its stations' ids, comma separated.
                    JsonElement records = "radio".equals(p.get("kind")) ? GSON.toJsonTree(p.getOrDefault("records", "").split(","))
                            : JsonParser.parseString(p.getOrDefault("records", "[]"));
                    list(p.get("kind"), uid).addAll(records.isJsonArray() ? records.getAsJsonArray() : arrOf(records));
                }
                // Each kind answers in the shape its reader takes: the downloads as data.dl_list,
                // the play history as recently_played_info beside the status.
                if ("download".equals(p.get("kind"))) return ok(obj("dl_list", list("download", uid)));
                if ("history".equals(p.get("kind"))) return wrap("recently_played_info", list("history", uid));
                return ok(list(p.get("kind"), uid));
            case "user/mydl/add": case "user/mydl/remove": {
                JsonArray mine = list("mydl", uid);
                JsonElement records = JsonParser.parseString(p.getOrDefault("records", "[]"));
                JsonArray pkid = new JsonArray();
                for (JsonElement r : records.isJsonArray() ? records.getAsJsonArray() : arrOf(records)) {
                    mine.remove(r);
                    if (name.endsWith("add")) mine.add(r);
                    // A removed record leaves the cloud's download records too (what a sync pulls).
                    else list("download", uid).remove(first(match(list("download", uid), obj2("ytbid", text(r.getAsJsonObject(), "ytbid")))));
                    pkid.add(obj("pkid", String.valueOf(mine.size())));
                }
                return ok(obj("pkid", pkid));
            }
            case "radio/countries": return ok(data.get("countries"));
            case "radio/home": return ok(radioHome(p));
            case "radio/list": {
                // A radio category's id (a genre or topic of radioCategories) answers its stations
                // (radio_ids); any other category is the stations' own (top, talk ...).
                String category = p.getOrDefault("category", "");
                JsonObject genre = category.isEmpty() ? null : first(match(arr("radioCategories"), obj2("id", category)));
                Map<String, String> want = new HashMap<>(p);
                if (genre != null) want.remove("category");
                JsonArray radios = new JsonArray();
                for (JsonElement r : match(arr("radios"), want, "country", "category")) {
                    if (genre == null || genre.getAsJsonArray("radio_ids").contains(r.getAsJsonObject().get("id"))) radios.add(r);
                }
                return ok(obj("radiolist", page(find(radios, q, "radio_name"), p)));
            }
            case "radio/favorites": return ok(list("radioFavs", uid));
            case "radio/favorite": return ok(obj("fav", has(list("radioFavs", uid), "id", p.get("id")) ? "1" : "0"));
            case "radio/favorite/add": case "radio/favorite/remove": {
                Object radio = byId(arr("radios"), p.get("id"), false);
                if (radio instanceof Integer) return radio;
                return toggle(list("radioFavs", uid), ((JsonObject) radio).get("data"), "id", name.endsWith("add"));
            }
            case "movies/home": {
                // The movie home: a page of its sections (movieHome), each with its titles; the
                // banner lists the titles as entries, the others hold them in movies_20.
                JsonArray sections = new JsonArray();
                for (JsonElement e : page(arr("movieHome"), p)) {
                    JsonObject sec = e.getAsJsonObject().deepCopy();
                    JsonArray titles = match(arr("movies"), Collections.singletonMap("type", sec.get("playlist_key").getAsString()), "type");
                    JsonArray entries = new JsonArray();
                    if ("banner".equals(sec.get("secname").getAsString())) {
                        entries = titles;
                    } else {
                        JsonObject entry = new JsonObject();
                        entry.add("movies_20", titles);
                        entries.add(entry);
                    }
                    sec.add("data", entries);
                    sections.add(sec);
                }
                return ok(sections);
            }
            case "movies": {
                if (p.containsKey("list")) {
                    // "More" of a movie home section: the next page of its titles (by type) out of total;
                    // a detail's related row asks "type:id", its type's titles but the one shown.
                    String[] list = p.get("list").split(":");
                    JsonArray titles = without(match(arr("movies"), Collections.singletonMap("type", list[0]), "type"), "id", list[list.length - 1]);
                    JsonObject more = new JsonObject();
                    more.add("tvshow_info", page(titles, p));
                    more.add("stars_info", page(titles, p));
                    more.add("movies_info", page(titles, p));
                    more.addProperty("total", titles.size());
                    return ok(more);
                }
                if (!p.containsKey("order")) return ok(page(match(arr("movies"), p, "type", "genre", "year"), p));
                // The filter screen: its choices (movieFilter) with the page of titles they pick;
                // the choice "100" of genre or year means any, no type the first type. The screen
                // gives its titles its data_type: "1" series, "2" movies.
                Map<String, String> want = new HashMap<>(p);
                want.values().removeIf("100"::equals);
                if (want.getOrDefault("type", "").isEmpty()) {
                    want.put("type", data.getAsJsonObject("movieFilter").getAsJsonArray("type").get(0).getAsJsonObject().get("id").getAsString());
                }
                JsonObject screen = obj("data_type", "tv".equals(want.get("type")) ? "1" : "2");
                screen.add("filter", data.get("movieFilter"));
                screen.add("filter_tt", data.get("movieFilter"));
                // The order "1" (Latest): the newest year first.
                List<JsonElement> picked = new ArrayList<>();
                match(arr("movies"), want, "type", "genre", "year").forEach(picked::add);
                if ("1".equals(p.get("order"))) picked.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("year").getAsString()).reversed());
                JsonArray ordered = new JsonArray();
                picked.forEach(ordered::add);
                screen.add("minfo", searchTitles(page(ordered, p)));
                return ok(screen);
            }
            case "movie": return movieDetail(p.get("id"));
            case "movie/cast": {
                // A cast member's titles: the movies and the TV shows whose cast holds their id.
                JsonArray movies = new JsonArray(), shows = new JsonArray();
                for (JsonElement e : arr("movies")) {
                    JsonObject title = e.getAsJsonObject();
                    if (title.has("cast") && !match(title.getAsJsonArray("cast"), obj2("id", p.getOrDefault("id", ""))).isEmpty()) {
                        ("tv".equals(title.get("type").getAsString()) ? shows : movies).add(title);
                    }
                }
                JsonObject cast = new JsonObject();
                cast.add("cast_movie_20", arrOf(obj("name", "Movies", "playlist_key", "movie", "info_type", "movie", "data_type", "1", "display_type", "2")));
                cast.add("cast_movie", movies);
                cast.add("cast_tvshow_20", arrOf(obj("name", "TV Shows", "playlist_key", "tv", "info_type", "tv", "data_type", "2", "display_type", "2")));
                cast.add("cast_tvshow", shows);
                return ok(cast);
            }
            case "series": return series(p.get("id"));
            case "movies/status": {
                // The state of favourite titles: none is new here; a series tells its episode count.
                JsonArray out = new JsonArray();
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    Object m = series(id.trim());
                    if (m instanceof Integer) continue;
                    JsonObject title = ((JsonObject) m).getAsJsonObject("data");
                    out.add(obj("ttid", id.trim(), "new_flag", "", "ss_eps", title.has("seasons") ? title.get("eps_cnts").getAsString() + " eps" : ""));
                }
                return ok(out);
            }
            case "episodes": return ok(match(arr("episodes"), p, "season"));
            case "play/links": {
                // The play links of an episode by quality: a served episode has its 720p link,
                // any other id none (the player then resolves the episode's source page).
                boolean served = byId(arr("episodes"), p.get("id"), false) instanceof JsonObject;
                return ok(obj("v_1080p", "", "v_720p", served ? BaseUrl.get() + "media/clip.wav?s=3&id=" + p.get("id") : "",
                        "v_360p", "", "mflx_fast", "", "mflx_vid", ""));
            }
            case "subtitles": {
                // An episode's subtitles are its series'; each zip is served here (media/sub).
                String id = "tv".equals(p.get("type")) ? seriesOf(p.getOrDefault("id", "")) : p.getOrDefault("id", "");
                JsonArray subs = new JsonArray();
                for (JsonElement e : match(arr("subtitles"), obj2("id", id))) {
                    JsonObject sub = e.getAsJsonObject();
                    if (!sub.get("type").getAsString().equals(p.getOrDefault("type", ""))) continue;
                    sub = sub.deepCopy();
                    sub.addProperty("sub", BaseUrl.get() + "media/sub?type=" + p.get("type") + "&id=" + id + "&lang=" + sub.get("lang").getAsString());
                    sub.remove("lines");
                    subs.add(sub);
                }
                return subs.size() == 0 ? 404 : ok(obj("subtitle", subs));
            }
            case "lyrics": case "lyrics/search": {
                JsonObject song = first(find(arr("songs"), q, "name"));
                if (song == null) return 404;
                JsonObject d = obj("lyric", song.has("lyric") ? song.get("lyric").getAsString() : "");
                d.add("meta", obj("status", "200"));
                return ok(d);
            }
            case "genres": case "genres/tabs": case "moods": return ok(page(arr("categories"), p));
            case "podcasts": {
                // One category's podcasts (next carries the category id) under data.podcastlist.
                Map<String, String> c = new HashMap<>();
                c.put("category", p.get("next"));
                return ok(obj("podcastlist", match(arr("podcasts"), c, "category")));
            }
            case "podcasts/categories": return ok(match(arr("categories"), obj2("type", "podcast")));
            case "account/status": return ok(data.get("accountStatus"));
            case "guide": return ok(arrOf(obj("status", "0", "title", "guide")));
            case "probability": return ok(arrOf(obj("probability", "30")));
            case "notices": { // the notices newer than since, newest first
                JsonArray out = new JsonArray();
                long since = Long.parseLong(p.getOrDefault("since", "0").replaceAll("\\D", "0"));
                for (JsonElement n : arr("notices")) {
                    if (n.getAsJsonObject().get("push_time").getAsLong() > since) out.add(n);
                }
                out.asList().sort(Comparator.comparingLong((JsonElement n) -> n.getAsJsonObject().get("push_time").getAsLong()).reversed());
                return ok(out);
            }
            case "invite": case "invite/code": { // cur_cnts: the friends who entered this install's code
                JsonObject invite = data.getAsJsonObject("invite").deepCopy();
                invite.addProperty("cur_cnts", list("invited", invite.get("invite_code").getAsString()).size());
                return ok(invite);
            }
            case "invite/active": {
                boolean known = p.getOrDefault("code", "").equals(data.getAsJsonObject("invite").get("invite_code").getAsString());
                if (known) list("invited", p.get("code")).add(obj("uid", uid));
                return ok(obj("invite_result", known ? "1" : "0"));
            }
            case "invite/coins": return ok(obj("history_active_count", String.valueOf(list("invited", p.getOrDefault("code", "")).size()), "coins_nows_active_count", "0"));
            default: return 404;
        }
    }

    // ---- pages: YouTube result/playlist/video pages carrying the data the app's patterns read ----
    private static String page(String hostPath, Map<String, String> p, String base) {
        if (data.getAsJsonObject("pages").has(hostPath)) return data.getAsJsonObject("pages").get(hostPath).getAsString();
        if (p.containsKey("v") && match(arr("songs"), obj2("yid", p.get("v"))).isEmpty()) {
            // A video id the data set doesn't hold: the page of no such video, with no sources to play.
            return "<html><head><title>" + hostPath + "</title></head><body>\n<script>var ytInitialPlayerResponse = "
                    + "{\"playabilityStatus\":{\"status\":\"ERROR\",\"reason\":\"Video unavailable\"}};</script>\n</body></html>";
        }
        JsonArray songs = arr("songs");
        if (p.containsKey("search_query")) songs = find(songs, p.get("search_query").toLowerCase(Locale.ROOT), "name", "artist");
        if (p.containsKey("list")) {
            Object pl = byId(arr("playlists"), p.get("list"), true);
            songs = pl instanceof JsonObject ? ((JsonObject) pl).getAsJsonObject("data").getAsJsonArray("songs") : new JsonArray();
        }
        if (p.containsKey("v")) songs = match(songs, obj2("yid", p.get("v")));
        StringBuilder items = new StringBuilder();
        for (JsonElement s : songs) {
            JsonObject song = s.getAsJsonObject();
            if (items.length() > 0) items.append(',');
            items.append("{\"videoRenderer\":{\"videoId\":\"").append(song.get("yid").getAsString())
                    .append("\",\"title\":{\"runs\":[{\"text\":").append(song.get("name")).append("}]},\"lengthText\":\"")
                    .append(song.get("duration").getAsString()).append("\"}}");
        }
        // The media link names what the page is for: its video (v or viewkey), else its movie or episode (the path's last part).
        String media = base + "media/clip.wav?s=3&id=" + p.getOrDefault("v", p.getOrDefault("viewkey", hostPath.replaceFirst(".*/", "")));
        // A series page (…/tv/<id>) lists its seasons; every page carries its player's sources.
        StringBuilder seasons = new StringBuilder();
        Matcher series = Pattern.compile("/tv/(\\w+)$").matcher(hostPath);
        Object title = series.find() ? byId(arr("movies"), series.group(1), false) : 404;
        if (title instanceof JsonObject && ((JsonObject) title).getAsJsonObject("data").has("seasons")) {
            for (JsonElement season : ((JsonObject) title).getAsJsonObject("data").getAsJsonArray("seasons")) {
                seasons.append("<a data-season=\"").append(season.getAsJsonObject().get("id").getAsString()).append("\">")
                        .append(season.getAsJsonObject().get("name").getAsString()).append("</a>\n");
            }
        }
        String encoded = java.util.Base64.getEncoder().encodeToString(media.getBytes(StandardCharsets.UTF_8));
        return "<html><head><title>" + hostPath + "</title></head><body>\n" + seasons
                + "<script>var links = [{\"l\":\"Picasaweb 720p\",\"u\":\"" + encoded + "\"}];</script>\n"
                + "<script>var ytInitialData = {\"contents\":[" + items + "]};</script>\n"
                + "<script>var ytInitialPlayerResponse = {\"streamingData\":{\"formats\":[{\"url\":\"" + media + "\",\"mimeType\":\"audio/wav\"}]}};</script>\n"
                + "<script>var sources = [{\"file\":\"" + media + "\",\"label\":\"720p\"}]; \"videoUrl\":\"" + media + "\"</script>\n"
                + "</body></html>";
    }

    /**
     * A podcast's feed as its screen (the web page) shows it: the podcast's episodes, each a title
     * and a player of the episode's audio, served here; null for a podcast the data set lacks.
     */
    private static String podcastFeed(String id, String base) {
        Object found = byId(arr("podcasts"), id, false);
        if (!(found instanceof JsonObject)) return null;
        JsonObject show = ((JsonObject) found).getAsJsonObject("data");
        StringBuilder page = new StringBuilder("<html><head><title>" + text(show, "title") + "</title></head><body>\n<h1>"
                + text(show, "title") + "</h1><p>" + text(show, "author") + "</p>\n");
        for (JsonElement e : show.getAsJsonArray("episodes")) {
            JsonObject episode = e.getAsJsonObject();
            page.append("<h2>").append(text(episode, "title")).append("</h2><audio controls src=\"").append(base)
                    .append(text(episode, "url")).append("\"></audio>\n");
        }
        return page.append("</body></html>").toString();
    }

    /**
     * A title's detail: its page links (api_url, source_link, mflx_url) pointed here through
     * BaseUrl.page, each of its text fields (empty when the data set has none), and in data_2 its
     * cast as the title row of the module cast_info and the other titles of its type as the
     * related row (relatedmovie_info, with its type's info_type and data_type of movieHome, whose
     * "more" lists the type but the title).
     */
    private static Object movieDetail(String id) {
        Object answer = byId(arr("movies"), id, false);
        if (!(answer instanceof JsonObject)) return answer;
        JsonObject movie = localLinks(((JsonObject) answer).getAsJsonObject("data"));
        JsonArray cast = new JsonArray();
        if (movie.has("cast")) {
            for (JsonElement c : movie.getAsJsonArray("cast")) {
                String star = c.getAsJsonObject().get("name").getAsString();
                cast.add(obj("id", c.getAsJsonObject().get("id").getAsString(), "title", star, "star_name", star, "cover", "media/cover.png"));
            }
        }
        JsonObject row = obj("module_key", "cast_info");
        row.add("data", cast);
        ((JsonObject) answer).add("data_2", arrOf(row));
        String type = movie.get("type").getAsString();
        JsonArray related = without(match(arr("movies"), obj2("type", type)), "id", id);
        if (!related.isEmpty()) {
            JsonObject home = first(match(arr("movieHome"), obj2("playlist_key", type)));
            JsonObject section = obj("module_key", "relatedmovie_info", "secname", "relatedmovie_info", "name", "More like this",
                    "playlist_key", type + ":" + id, "seeall", "1", "seeall_value", "More",
                    "info_type", home.get("info_type").getAsString(), "data_type", home.get("data_type").getAsString());
            section.add("data", related);
            ((JsonObject) answer).getAsJsonArray("data_2").add(section);
        }
        for (String key : new String[]{"rate", "pub_date", "country", "tags", "director", "writer", "stars", "description"}) {
            if (!movie.has(key)) movie.addProperty(key, "");
        }
        return answer;
    }

    /** A series' detail for its player: serie_info, the episodes of its seasons (a movie is its one episode). */
    private static Object series(String id) {
        Object answer = movieDetail(id);
        if (!(answer instanceof JsonObject)) return answer;
        JsonObject title = ((JsonObject) answer).getAsJsonObject("data");
        JsonArray info = new JsonArray();
        if (title.has("seasons")) {
            for (JsonElement season : title.getAsJsonArray("seasons")) {
                for (JsonElement e : match(arr("episodes"), obj2("season", season.getAsJsonObject().get("id").getAsString()))) {
                    info.add(localLinks(e.getAsJsonObject()));
                }
            }
        } else {
            info.add(obj("id", id, "title", title.get("title").getAsString(), "order", "1",
                    "rq", title.get("rq").getAsString(), "api_url", title.get("api_url").getAsString()));
        }
        title.add("serie_info", info);
        title.addProperty("eps_cnts", String.valueOf(info.size()));
        return answer;
    }

    /** The series an episode belongs to (by its season), else the id itself. */
    private static String seriesOf(String id) {
        Object episode = byId(arr("episodes"), id, false);
        if (!(episode instanceof JsonObject)) return id;
        String season = ((JsonObject) episode).getAsJsonObject("data").get("season").getAsString();
        for (JsonElement e : arr("movies")) {
            JsonObject title = e.getAsJsonObject();
            if (title.has("seasons") && !match(title.getAsJsonArray("seasons"), obj2("id", season)).isEmpty()) {
                return title.get("id").getAsString();
            }
        }
        return id;
    }

    /**
     * A subtitle's zip: one SRT of its lines (30 s each), named type.id.lang.srt as the players
     * unpack it.
     */
    private static byte[] subtitleZip(Map<String, String> p) throws IOException {
        StringBuilder srt = new StringBuilder();
        for (JsonElement e : match(arr("subtitles"), p, "type", "id", "lang")) {
            int n = 0;
            for (JsonElement line : e.getAsJsonObject().getAsJsonArray("lines")) {
                srt.append(++n).append('\n').append(srtTime(30000L * (n - 1))).append(" --> ")
                        .append(srtTime(30000L * n)).append('\n').append(line.getAsString()).append("\n\n");
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(p.get("type") + "." + p.get("id") + "." + p.get("lang") + ".srt"));
            zip.write(srt.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String srtTime(long ms) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /** The page links of a title or episode as the app reaches them: through BaseUrl.page. */
    private static JsonObject localLinks(JsonObject o) {
        for (String key : new String[]{"api_url", "source_link", "mflx_url", "slink"}) {
            if (o.has(key)) o.addProperty(key, BaseUrl.page(o.get(key).getAsString()));
        }
        return o;
    }

    private static JsonArray parsed(String text, String pattern) {
        JsonArray out = new JsonArray();
        Matcher m = Pattern.compile(pattern).matcher(text);
        while (m.find()) {
            JsonObject song = first(match(arr("songs"), obj2("yid", m.group(1))));
            out.add(song != null ? song : obj("url", m.group(1).replace("\\/", "/")));
        }
        return out;
    }

    /**
     * A playlist page sent for parsing: the playlist its url names (list=) with its songs, else the
     * known songs whose video ids the page data holds. Answers pl_name and song_list [{yid, ytitle}].
     */
    private static JsonObject parsedPlaylist(Map<String, String> p) {
        Matcher list = Pattern.compile("[?&]list=([^&#]+)").matcher(p.getOrDefault("url", ""));
        Object pl = list.find() ? byId(arr("playlists"), list.group(1), true) : 404;
        JsonArray songs = new JsonArray();
        String name = "";
        if (pl instanceof JsonObject) {
            JsonObject found = ((JsonObject) pl).getAsJsonObject("data");
            name = found.get("name").getAsString();
            songs = found.getAsJsonArray("songs");
        } else {
            Matcher m = Pattern.compile("\"videoId\":\"([\\w-]{11})\"").matcher(p.getOrDefault("data", ""));
            while (m.find()) {
                JsonObject song = first(match(arr("songs"), obj2("yid", m.group(1))));
                if (song != null) songs.add(song);
            }
        }
        JsonArray songList = new JsonArray();
        for (JsonElement s : songs) {
            songList.add(obj("yid", s.getAsJsonObject().get("yid").getAsString(), "ytitle", s.getAsJsonObject().get("name").getAsString()));
        }
        JsonObject out = obj("pl_name", name);
        out.add("song_list", songList);
        return out;
    }

    /**
     * The charts page: the chart playlists (global_charts), the hot-songs block (hot_songs: the
     * playlist chartsInfo.hot_plid with its songs) and the top-track and new-release playlist ids.
     */
    private static JsonObject charts() {
        JsonObject info = data.getAsJsonObject("chartsInfo").deepCopy();
        JsonObject hot = ((JsonObject) byId(arr("playlists"), info.get("hot_plid").getAsString(), true)).getAsJsonObject("data");
        hot.add("update_str", info.get("update_str"));
        info.add("hot_songs", arrOf(hot));
        info.add("global_charts", arr("charts"));
        return info;
    }

    /** The switches of the mode the data file ships in ("mode"), or of -Dyizuu.backendMode. */
    private static JsonObject config() {
        String mode = System.getProperty("yizuu.backendMode", data.get("mode").getAsString());
        return data.getAsJsonObject("modes").getAsJsonObject(mode);
    }

    /**
     * The radio home of a country: its name and one section (top_data, sports_data, news_data,
     * talk_data, comedy_data) per station category, each with the country's stations of it in info.
     */
    private static JsonObject radioHome(Map<String, String> p) {
        JsonArray radios = match(arr("radios"), p, "country");
        JsonObject country = first(match(arr("countries"), obj2("country_code", p.getOrDefault("country", ""))));
        JsonObject home = obj("countryname", country == null ? "" : country.get("country_name").getAsString());
        home.addProperty("by_location_flag", 1);
        // The country's radio genres (type 1) and topics (type 2); a tap lists their stations.
        JsonArray categories = match(arr("radioCategories"), p, "country");
        home.add("genres_data", match(categories, obj2("type", "1")));
        home.add("topic_data", match(categories, obj2("type", "2")));
        String[] kinds = {"top", "sports", "news", "talk", "comedy"};
        for (int i = 0; i < kinds.length; i++) {
            JsonObject section = obj("title", kinds[i]);
            section.addProperty("id", i + 1);
            section.addProperty("type", i == 0 ? 1 : 0);
            section.add("info", match(radios, obj2("category", kinds[i])));
            home.add(kinds[i] + "_data", section);
        }
        return home;
    }

    // ---- users and what they stored ----
    private static JsonArray users() {
        return list("users", "all");
    }

    private static Object login(Map<String, String> p, boolean signUp) {
        JsonObject user = first(match(users(), obj2("email", p.get("email"))));
        if (user == null && (signUp || "1".equals(p.get("third")))) {
            user = obj("uid", String.valueOf(users().size() + 1001), "email", p.get("email"), "user_name", p.getOrDefault("nickname", ""),
                    "user_face", p.getOrDefault("face", ""), "user_gender", "0", "user_birth", "");
            user.addProperty("password", p.getOrDefault("password", ""));
            JsonObject fav = obj("playlist_id", "fav" + user.get("uid").getAsString(), "name", "Favorites");
            fav.add("songs", new JsonArray());
            user.addProperty("fav_plid", fav.get("playlist_id").getAsString());
            list("playlists", user.get("uid").getAsString()).add(fav);
            users().add(user);
        } else if (user == null) {
            return 502; // the sign-in screen's "email not registered"
        } else if (signUp) {
            return 501; // the sign-up screen's "email exists already"
        } else if (!"1".equals(p.get("third")) && !user.get("password").getAsString().equals(p.get("password"))) {
            return 503; // the sign-in screen's "password incorrect"
        }
        return ok(user);
    }

    /**
     * A song favourited (op 1) or unfavourited from the player: kept in the account's favourites
     * playlist (playlist_id), whose songs the favourites list reads, and in the favourite flags.
     */
    private static Object songFav(Map<String, String> p, String uid, boolean post) {
        if (!post) return ok(arrOf(obj("fav_flag", has(list("favs", uid), "youtube_id", p.get("youtube_id")) ? "1" : "0")));
        JsonObject favorites = userPlaylist(p.get("playlist_id"));
        if (favorites != null) {
            remove(favorites.getAsJsonArray("songs"), "yid", p.get("youtube_id"));
            if ("1".equals(p.get("op"))) favorites.getAsJsonArray("songs").add(obj("song_id", p.get("song_id"), "yid", p.get("youtube_id"), "name", p.get("name")));
        }
        return toggle(list("favs", uid), obj("youtube_id", p.get("youtube_id"), "song_id", p.get("song_id"), "name", p.get("name")), "youtube_id", "1".equals(p.get("op")));
    }

    private static final Map<String, String> PROFILE_FIELDS = Map.of(
            "nickname", "user_name", "gender", "user_gender", "birth", "user_birth", "face", "user_face");

    private static Object update(JsonArray list, String id, Map<String, String> p) {
        Object found = byId(list, id, false);
        if (found instanceof Integer) return found;
        // byId answers a copy: the edit goes to the stored user, under the profile's field names
        // (the face only when face_changed says a new one was picked).
        JsonObject user = first(match(list, obj2("uid", id)));
        p.forEach((k, v) -> {
            if (k.equals("uid") || k.equals("face_changed") || (k.equals("face") && !"1".equals(p.get("face_changed")))) return;
            user.addProperty(PROFILE_FIELDS.getOrDefault(k, k), v);
        });
        return ok(user.deepCopy());
    }

    /**
     * A playlist answer with the detail fields the song list screens read: playlist_name,
     * playlist_cover, fav_flag (1 when the user keeps it) and songs_info in the app's song shape
     * (the video id also as yid, the album and the song's place in the list as order).
     */
    private static Object detail(Object answer, String uid) {
        if (!(answer instanceof JsonObject)) return answer;
        JsonObject pl = ((JsonObject) answer).getAsJsonObject("data");
        String id = pl.has("playlist_id") ? pl.get("playlist_id").getAsString() : pl.get("id").getAsString();
        pl.addProperty("playlist_name", pl.get("name").getAsString());
        if (pl.has("cover")) pl.add("playlist_cover", pl.get("cover"));
        if (pl.has("artist_name")) pl.add("playlist_desc", pl.get("artist_name"));
        pl.addProperty("fav_flag", has(list("collections", uid), "playlist_id", id) ? 1 : 0);
        JsonArray info = new JsonArray();
        for (JsonElement e : pl.has("songs") ? pl.getAsJsonArray("songs") : new JsonArray()) {
            JsonObject s = e.getAsJsonObject();
            JsonObject known = s.has("song_id") ? first(match(arr("songs"), obj2("id", s.get("song_id").getAsString()))) : s;
            if (known == null) known = first(match(arr("songs"), obj2("yid", text(s, "yid"))));
            if (known == null) known = s;
            JsonObject song = obj("song_name", text(known, "name"), "artist_name", text(known, "artist"), "youtube_id", text(known, "yid"),
                    "yid", text(known, "yid"), "album_name", text(known, "album"));
            song.addProperty("id", parse(text(known, "id"), 0));
            song.addProperty("type", 1); // an online song (3 marks a local file)
            song.addProperty("order", info.size() + 1);
            info.add(song);
        }
        pl.add("songs_info", info);
        return answer;
    }

    /**
     * The account's playlists: its own (playlists, the favourites list among them) and, as the
     * cloud sync reads them, the online playlists it keeps (fav_playlist_info) and its own but
     * the favourites list (own_create_playlist_info), each with its songs' count.
     */
    private static JsonObject cloudPlaylists(String uid) {
        JsonObject user = first(match(users(), obj2("uid", uid)));
        JsonArray kept = new JsonArray(), own = new JsonArray();
        for (JsonElement c : list("collections", uid)) {
            Object pl = byId(arr("playlists"), text(c.getAsJsonObject(), "playlist_id"), true);
            if (pl instanceof JsonObject) kept.add(counted(((JsonObject) pl).getAsJsonObject("data")));
        }
        for (JsonElement e : list("playlists", uid)) {
            JsonObject pl = e.getAsJsonObject();
            if (user == null || !text(pl, "playlist_id").equals(text(user, "fav_plid"))) own.add(counted(pl.deepCopy()));
        }
        JsonObject d = obj("playlists", list("playlists", uid));
        d.add("fav_playlist_info", kept);
        d.add("own_create_playlist_info", own);
        return d;
    }

    private static JsonObject counted(JsonObject playlist) {
        playlist.addProperty("songs_cnts", playlist.getAsJsonArray("songs").size());
        return playlist;
    }

    /** Songs sent by the cloud sync (youtube_id, song_name) added to a stored playlist, each once. */
    private static void addSyncedSongs(JsonObject playlist, JsonArray songs) {
        for (JsonElement e : songs) {
            String yid = text(e.getAsJsonObject(), "youtube_id");
            remove(playlist.getAsJsonArray("songs"), "song_id", yid);
            playlist.getAsJsonArray("songs").add(obj("song_id", yid, "yid", yid, "name", text(e.getAsJsonObject(), "song_name")));
        }
    }

    /** A JSON list sent as text; empty when nothing was sent. */
    private static JsonArray jsonList(String text) {
        return text == null || text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject userPlaylist(String id) {
        for (Map.Entry<String, JsonElement> e : store.entrySet()) {
            if (e.getKey().startsWith("playlists/")) {
                JsonObject pl = first(match(e.getValue().getAsJsonArray(), obj2("playlist_id", id)));
                if (pl != null) return pl;
            }
        }
        return null;
    }

    private static JsonArray list(String kind, String uid) {
        String key = kind + "/" + uid;
        if (!store.has(key)) store.add(key, new JsonArray());
        return store.getAsJsonArray(key);
    }

    private static Object toggle(JsonArray list, JsonElement item, String key, boolean add) {
        String id = item.getAsJsonObject().get(key).getAsString();
        remove(list, key, id);
        if (add) list.add(item);
        return ok(obj(key, id, "fav_flag", add ? "1" : "0"));
    }

    private static Object remove(JsonArray list, String key, String id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonElement v = list.get(i).getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(id)) list.remove(i);
        }
        return ok(list);
    }

    private static boolean has(JsonArray list, String key, String id) {
        return first(match(list, obj2(key, id))) != null;
    }

    // ---- the data set ----
    private static JsonArray arr(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static Object byId(JsonArray list, String id, boolean withSongs) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new String[]{"id", "uid", "playlist_id"}) {
                if (o.has(key) && o.get(key).getAsString().equals(id)) {
                    o = o.deepCopy();
                    if (withSongs && o.has("song_ids")) {
                        JsonArray songs = new JsonArray();
                        for (JsonElement sid : o.getAsJsonArray("song_ids")) songs.add(first(match(arr("songs"), obj2("id", sid.getAsString()))));
                        o.add("songs", songs);
                    }
                    return ok(o);
                }
            }
        }
        return 404;
    }

    /** Items whose fields equal the given params (an empty or absent param matches all). */
    private static JsonArray match(JsonArray list, Map<String, String> p, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            boolean all = true;
            for (String k : keys) {
                String want = p.get(k);
                JsonElement have = e.getAsJsonObject().get(k);
                if (want != null && !want.isEmpty() && (have == null || !have.getAsString().equalsIgnoreCase(want))) all = false;
            }
            if (all) out.add(e);
        }
        return out;
    }

    private static JsonArray match(JsonArray list, JsonObject want) {
        Map<String, String> p = new HashMap<>();
        want.entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        return match(list, p, p.keySet().toArray(new String[0]));
    }

    /** The list but its entries whose key holds value (the title or video asked about). */
    private static JsonArray without(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (!e.getAsJsonObject().get(key).getAsString().equals(value)) out.add(e);
        return out;
    }

    private static JsonArray find(JsonArray list, String q, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            for (String k : keys) {
                JsonElement v = e.getAsJsonObject().get(k);
                if (v != null && v.getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    /** The page ("page", from 1) of "size" items (all when no size is asked). */
    private static JsonArray page(JsonArray list, Map<String, String> p) {
        int page = Math.max(1, parse(p.get("page"), 1));
        int size = parse(p.get("size"), list.size());
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
        return out;
    }

    private static JsonObject first(JsonArray list) {
        return list.size() == 0 ? null : list.get(0).getAsJsonObject();
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject ok(JsonElement d) {
        JsonObject o = obj("msg", "ok");
        o.addProperty("status", 200);
        o.add("data", d);
        return o;
    }

    private static JsonObject okMsg(JsonElement d) {
        JsonObject o = ok(d);
        o.addProperty("msg", d.toString());
        return o;
    }

    private static JsonObject wrap(String key, JsonElement d) {
        JsonObject o = ok(d);
        o.add(key, d);
        return o;
    }

    /**
     * The movie search's titles as its grid reads them: data_type 1 a series (a tap opens its
     * detail), 2 a movie (a tap plays it by its m_type, read as m_type_2).
     */
    private static JsonArray searchTitles(JsonArray titles) {
        JsonArray out = new JsonArray();
        for (JsonElement e : titles) {
            JsonObject title = e.getAsJsonObject().deepCopy();
            title.addProperty("data_type", "tv".equals(title.get("type").getAsString()) ? 1 : 2);
            if (title.has("m_type")) title.add("m_type_2", title.get("m_type"));
            out.add(title);
        }
        return out;
    }

    private static JsonArray arrOf(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject obj2(String key, String value) {
        return obj(key, value);
    }

    private static String text(Object answer) {
        return answer instanceof String ? (String) answer : GSON.toJson((JsonElement) answer);
    }

    // ---- transport ----
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
        }
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** A generated clip: seconds of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav(int seconds) {
        int n = 8000 * Math.max(1, Math.min(seconds, 30));
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000));
        return b;
    }
}
