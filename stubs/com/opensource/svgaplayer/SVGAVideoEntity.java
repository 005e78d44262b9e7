// Stand-in for the SVGA player's SVGAVideoEntity (SVGAPlayer-Android is served only by JitPack):
// a parsed SVGA movie, here the movie data as read (SVGA 2.x files are zlib-deflated).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final byte[] movie;

    SVGAVideoEntity(byte[] movie) {
        this.movie = movie;
    }
}
