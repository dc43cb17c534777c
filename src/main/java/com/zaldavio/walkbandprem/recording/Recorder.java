/*
 * Common contract for recorders: start and stop a take, record events, and save it under a name.
 */
package com.zaldavio.walkbandprem.recording;

public interface Recorder {
    public String save(String name, String group);
    public void start();
    public void stop();
    public void setMode(int mode);
    public void recordEvent(int note, int type, int velocity, int channel);
    public String saveDefault();
    public String getName();
}
