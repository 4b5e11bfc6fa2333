/*
 * Stand-in for Crashlytics Answers' LevelEndEvent.
 */
package com.crashlytics.android.answers;

public class LevelEndEvent extends AnswersEvent<LevelEndEvent> {
    public LevelEndEvent putLevelName(String levelName) {
        return put("levelName", levelName);
    }
}
