// Stand-in for NewPipeExtractor's entry point (NewPipeExtractor is not served): holds the
// downloader handed over at start.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public class NewPipe {

    private static Downloader downloader;

    public static void init(Downloader d) {
        downloader = d;
    }
}
