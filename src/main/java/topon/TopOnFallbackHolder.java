package topon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Networks whose ad is looked for among {@link #fallbackClasses} when the class map has no entry for them. */
public class TopOnFallbackHolder {

    public static Map<Integer, Integer> networkIdMap;

    public static List<Class> fallbackClasses = new ArrayList<>();
}
