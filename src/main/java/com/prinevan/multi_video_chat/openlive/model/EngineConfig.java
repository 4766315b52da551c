package com.prinevan.multi_video_chat.openlive.model;

/**
 * Engine settings handed out by WorkerThread.getEngineConfig(). The app sets none of its own:
 * the live room passes its role and channel to the engine directly.
 */
public class EngineConfig {
}
