/*
 * Replacement for the interactive SDK's API server (not to be had). Webinar 1001 has room
 * room1001 and pass pass1001. Start it: see the README (port 8091 by default).
 */
package fake;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PelvadorApi extends FormServer {
    /** webinar id: {room id, pass}. */
    private final Map<String, String[]> webinars = new HashMap<>();
    /** webinar id: the join ids of its members. */
    private final Map<String, Set<String>> members = new HashMap<>();
    private int guests;

    public PelvadorApi() {
        webinars.put("1001", new String[] {"room1001", "pass1001"});
        members.put("1001", new HashSet<String>());
    }

    public static void main(String[] args) throws Exception {
        new PelvadorApi().start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
    }

    @Override
    protected String answer(String path, Map<String, String> form) {
        String id = form.get("webinar_id");
        String[] webinar = webinars.get(id);
        if (webinar == null) {
            return null;
        }
        if (path.equals("interact/info")) {
            String user = form.getOrDefault("third_party_user_id", "");
            if (user.isEmpty() && !(webinar[0].equals(form.get("room_id")) && webinar[1].equals(form.get("pass")))) {
                return reply(403, "房间号或口令错误", null);
            }
            String joinId = user.isEmpty() ? "guest" + ++guests : user;
            members.get(id).add(joinId);
            return reply(200, "ok", "{\"webinar_id\":" + quote(id) + ",\"join_id\":" + quote(joinId)
                    + ",\"enter_token\":" + quote(webinar[0] + ":" + joinId) + "}");
        }
        if (path.equals("interact/not-speak") || path.equals("interact/switch-device")) {
            if (!members.get(id).contains(form.get("join_uid"))) {
                return reply(40004, "成员不在房间内", null);
            }
            return reply(200, "ok", null);
        }
        return null;
    }
}
