// Stand-in for NewPipeExtractor's MediaFormat (NewPipeExtractor is not served): the container
// format of a stream.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    MP3
}
