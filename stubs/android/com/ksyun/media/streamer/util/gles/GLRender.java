// Stand-in for the KSY streamer SDK's GL render context (handed to the filter manager).
// Nothing is drawn here.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
