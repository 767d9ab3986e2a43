// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.*;

public class FileConfiguration {

	private final File file;
	private Map<String, Object> root;

	public FileConfiguration(File file) {
		this.file = file;
		// A missing file throws here, where Bukkit's loader yields an empty configuration.
		try(Reader in = Files.newBufferedReader(file.toPath())) {
			root = new Yaml().load(in);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		if(root == null) root = new LinkedHashMap<>();
	}

	public void save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, out);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object node = root;
		for(String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		return node;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if(value instanceof List) for(Object o : (List<?>) value) list.add(String.valueOf(o));
		return list;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> node = root;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++) node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		// A null value is stored as an entry, whereas Bukkit's set removes the key.
		node.put(keys[keys.length - 1], value);
	}
}
