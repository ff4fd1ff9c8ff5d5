// Stand-in for NewPipeExtractor's YoutubeStreamExtractor (not served): only the remote
// patterns the app hands it from its config.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.util.List;

public class YoutubeStreamExtractor {
    public static List<String> REGEXES;
}
