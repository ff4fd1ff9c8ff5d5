// Stand-in for NewPipeExtractor's Downloader (NewPipeExtractor is not served): the HTTP
// downloader the extractor fetches pages through.
package org.schabi.newpipe.extractor.downloader;

public abstract class Downloader {
}
