// Stand-in for the host platform: gives back the text, as no other language is deployed.
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String key, String project) {
		return text;
	}
}
