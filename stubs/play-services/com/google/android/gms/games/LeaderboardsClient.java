// Stand-in for play-services-games, which no registry here serves: it keeps each leaderboard's last
// submitted score in this process instead of sending it to a games service.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final Map<String, Long> submittedScores = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        submittedScores.put(leaderboardId, score);
    }
}
