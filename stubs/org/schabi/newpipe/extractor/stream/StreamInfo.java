// Stand-in for NewPipeExtractor's StreamInfo (NewPipeExtractor is not served): a resolved stream
// with the address it plays from.
package org.schabi.newpipe.extractor.stream;

import com.music.yizuu.data.newnet.BaseUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamInfo implements Serializable {
    public String id;
    public String name;
    public String url;
    public String thumbnailUrl;
    public String uploaderName;
    public int serviceId;
    public long duration;
    public List<VideoStream> videoStreams = new ArrayList<>();
    public List<VideoStream> audioStreams = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getDuration() {
        return duration;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getAudioStreams() {
        return audioStreams;
    }

    /**
     * Reads a video page through BaseUrl.page: the first stream url of the page's
     * ytInitialPlayerResponse (a format of the video) becomes its video and audio stream; title
     * and length come from the page's entry of the same video id.
     */
    public static StreamInfo getInfo(int serviceId, String url) throws IOException {
        StreamInfo info = new StreamInfo();
        info.serviceId = serviceId;
        info.url = url;
        // Only watch?v= and youtu.be addresses give an id here; NewPipeExtractor's link handler
        // also reads other YouTube url forms, such as embed and shorts links.
        Matcher m = Pattern.compile("(?:[?&]v=|youtu\\.be/)([\\w-]{11})").matcher(url);
        if (m.find()) {
            info.id = m.group(1);
            info.thumbnailUrl = "https://img.youtube.com/vi/" + info.id + "/hqdefault.jpg";
        }
        String page = fetch(BaseUrl.page(url));
        Matcher media = Pattern.compile("\"streamingData\":\\{\"formats\":\\[\\{\"url\":\"([^\"]+)\"").matcher(page);
        if (!media.find()) {
            throw new IOException("no stream in " + url);
        }
        // A single entry with an empty resolution serves as both the audio and the video stream,
        // where NewPipeExtractor's StreamInfo lists each format in its own list.
        info.audioStreams.add(new VideoStream(media.group(1).replace("\\/", "/"), ""));
        info.videoStreams.add(info.audioStreams.get(0));
        Matcher item = Pattern.compile("\"videoId\":\"" + Pattern.quote(String.valueOf(info.id))
                + "\",\"title\":\\{\"runs\":\\[\\{\"text\":\"((?:[^\"\\\\]|\\\\.)*)\"\\}\\]\\},\"lengthText\":\"([\\d:]*)\"").matcher(page);
        if (item.find()) {
            info.name = item.group(1);
            for (String part : item.group(2).split(":")) {
                info.duration = info.duration * 60 + (part.isEmpty() ? 0 : Long.parseLong(part));
            }
        }
        return info;
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
