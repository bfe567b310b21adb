/*
 * Keeps the local virus database and updates it from a server. getVirusDbPath unpacks the bundled
 * "vcdb" asset into the app's databases directory when VirusCheck.db is missing. updateVirusDb
 * reads the current version through the native library and posts it with client info. On reply,
 * parseJson turns the JSON into thirteen record lists, toSql renders them as '|'-separated SQL
 * statements, and the native library runs them against the database file. Every outcome reaches
 * the VirusDbCallback as a code.
 */
package unnamed;

import com.torrovik.mobileguard.module.antivirus.model.VirusAnalysisNative;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VirusDbManager {

	/**
	 * 获取病毒库路径
	 */
	public static synchronized String getVirusDbPath() {
		// Stays empty when unzipping fails; updateVirusDb treats an empty path as error 2.
		String ret = "";
		// The databases directory sits beside the files directory under the app's data directory.
		String databasePath = AppManager.getInstance().context.getFilesDir().getParent()
				+ File.separator + "databases";
		File virusDb = new File(databasePath, "VirusCheck.db");
		if (virusDb.exists()) {
			ret = virusDb.getAbsolutePath();
		} else {
			try {
				ZipUtil.unzip(AppManager.getInstance().context.getAssets().open("vcdb"), databasePath);
				ret = virusDb.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Appends a DELETE of every record's content from the table; for logic below 6, the add lists,
	 * it then appends INSERTs of the same records, while delete lists 6 to 11 get only the DELETE.
	 * names holds the table, the matched column and an optional id column; lists 0 to 3 insert id
	 * and content, 4 and 5 only content. Every statement ends with '|'.
	 */
	private static void appendSyncStatements(StringBuilder sb, List<VirusRecord> syncRecords, int logic, String... names) {
		String tableName = names[0];
		String fieldName = names[1];
		String pkName = null;
		if (names.length > 2) {
			pkName = names[2];
		}
		sb.append("DELETE FROM ").append(tableName).append(" WHERE ").append(fieldName)
				.append(" IN (");
		for (int j = 0; j < syncRecords.size(); j++) {
			sb.append("'").append(sqlText(syncRecords.get(j).content)).append("',");
		}
		// Swaps the trailing comma for ")|"; contents a and b give DELETE FROM virus WHERE name IN
		// ('a','b')|. syncRecords must be non-empty, which toSql ensures.
		sb.replace(sb.lastIndexOf(","), sb.length(), ")|");

		if (logic < 6) {
			// One record uses VALUES; several become a single INSERT ... SELECT ... UNION ALL
			// SELECT, with column aliases only on the first SELECT.
			if (syncRecords.size() < 2) {
				if (logic < 4) {
					sb.append("INSERT INTO ").append(tableName).append("(")
							.append(pkName).append(",").append(fieldName).append(") VALUES ('")
							.append(syncRecords.get(0).id).append("','").append(sqlText(syncRecords.get(0).content))
							.append("')|");
				} else {
					sb.append("INSERT INTO ").append(tableName).append("(")
							.append(fieldName).append(") VALUES ('")
							.append(sqlText(syncRecords.get(0).content)).append("')|");
				}
			} else {
				if (logic < 4) {
					sb.append("INSERT INTO ").append(tableName).append("(")
							.append(pkName).append(",").append(fieldName)
							.append(") SELECT '").append(syncRecords.get(0).id).append("' AS ")
							.append(pkName).append(",'").append(sqlText(syncRecords.get(0).content)).append("' AS ")
							.append(fieldName).append(" ");
					for (int j = 1; j < syncRecords.size(); j++) {
						sb.append("UNION ALL SELECT '").append(syncRecords.get(j).id).append("','")
								.append(sqlText(syncRecords.get(j).content)).append("' ");
					}
					// Replaces the final trailing space with the terminating '|'.
					sb.replace(sb.lastIndexOf(" "), sb.length(), "|");
				} else {
					sb.append("INSERT INTO ").append(tableName).append("(")
							.append(fieldName).append(") SELECT '").append(sqlText(syncRecords.get(0).content)).append("' AS ")
							.append(fieldName).append(" ");
					for (int j = 1; j < syncRecords.size(); j++) {
						sb.append("UNION ALL SELECT '").append(sqlText(syncRecords.get(j).content)).append("' ");
					}
					sb.replace(sb.lastIndexOf(" "), sb.length(), "|");
				}
			}
		}
	}

	private static String sqlText(String value) {
		if (value == null) {
			return null;
		}
		// Doubles single quotes for SQL literals and splices each '|' out as char(124), so no lone
		// pipe stays inside a value; a|b becomes a'||char(124)||'b, which inside quotes reads back
		// as a|b.
		return value.replace("'", "''").replace("|", "'||char(124)||'");
	}

	/** The statements that apply a parsed update to the virus database. */
	public static String[] toSql(List<List<VirusRecord>> records) {
		StringBuilder sb = new StringBuilder();
		// Index i picks the table: 0 to 5 are the add lists and 6 to 11 the delete lists for the
		// same six tables, 12 the new version; empty lists add nothing.
		for (int i = 0; i < records.size(); i++) {
			List<VirusRecord> syncRecords = records.get(i);
			if (syncRecords.size() > 0) {
				switch (i) {
				case 6:
				case 0:
					appendSyncStatements(sb, syncRecords, i,
							"virus", "name", "id");
					break;
				case 7:
				case 1:
					appendSyncStatements(sb, syncRecords, i,
							"black_cls", "black_class", "virus_id");
					break;
				case 8:
				case 2:
					appendSyncStatements(sb, syncRecords, i,
							"black_res", "black_resource", "virus_id");
					break;
				case 9:
				case 3:
					appendSyncStatements(sb, syncRecords, i,
							"black_sig", "black_magic", "virus_id");
					break;
				case 10:
				case 4:
					appendSyncStatements(sb, syncRecords, i,
							"white_app", "sha1");
					break;
				case 11:
				case 5:
					appendSyncStatements(sb, syncRecords, i,
							"white_class", "class_name");
					break;
				case 12: {
					// The first eight characters are split 4-2-2 and joined with dashes, the
					// inverse of the dash removal in updateVirusDb; a shorter string throws. As
					// the last statement it needs no '|'.
					String date = syncRecords.get(0).content;
					sb.append("UPDATE version SET date = '")
							.append(sqlText(date.substring(0, 4)))
							.append("-")
							.append(sqlText(date.substring(4, 6)))
							.append("-")
							.append(sqlText(date.substring(6, 8)))
							.append("'");
				}
				}
			}
		}
		// A lone '|' ends a statement; sqlText turns a value's '|' into
		// '||char(124)||', whose pipes come in pairs.
		return sb.toString().split("(?<!\\|)\\|(?!\\|)");
	}

	/**
	 * 更新病毒的数据库版本
	 * @param callback 回调
	 */
	public static synchronized void updateVirusDb(final VirusDbCallback callback) {
		// Checks run in order: network (error 1), database path and version (error 2), then the
		// request.
		if (!NetworkUtils
				.isNetworkConnected(AppManager.getInstance().context)) {
			callback.onError(1);
			return;
		}
		final String dbPath = getVirusDbPath();
		if (Checks.isEmpty(dbPath)) {
			callback.onError(2);
			return;
		}
		final String dbVersion;
		try {
			// Dashes are removed so the version compares directly with the server's.
			dbVersion = VirusAnalysisNative.getVirusDBVersion(dbPath).replace(
					"-", "");
		} catch (Throwable e) {
			e.printStackTrace();
			callback.onError(2);
			return;
		}

		JsonResponseHandler handler = new JsonResponseHandler() {
			@Override
			public final void onSuccess(String json) {
				try {
					List<List<VirusRecord>> records = parseJson(json, dbVersion);
					// null means the server reports the same version (result 0); otherwise the
					// result is 1 when the native execution succeeds and 2 when it does not, and
					// any exception gives error 3.
					if (records != null) {
						String[] sqls = toSql(records);
						boolean ret = false;
						ret = VirusAnalysisNative.execSqlWithoutResult(
								dbPath, sqls);
						if (callback != null) {
							callback.onResult(ret ? 1 : 2);
						}
					} else {
						if (callback != null) {
							callback.onResult(0);
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError(3);
					}
				}
			}

			@Override
			public final void onFailure(Throwable e) {
				if (callback != null) {
					callback.onError(4);
				}
			}
		};

		try {
			HttpSender sender = ClientInfoSender.getInstance(
					AppManager.getInstance().context).httpSender;

			JSONObject object = new JSONObject();
			object.put("IMEI", ClientInfoSender.imei);
			object.put("IMSI", ClientInfoSender.imsi);
			object.put("UUID", 26);
			object.put("VERSION", ClientInfoSender.version);

			JSONObject messageBody = new JSONObject();
			JSONArray ja = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("version", dbVersion);
			ja.put(jsonObject);
			messageBody.put("messages", ja);

			object.put("Message-body", messageBody);

			sender.postData(object.toString(), handler);
		} catch (JSONException e) {
			e.printStackTrace();
			// A request-building failure goes through the same path as a network failure, error 4.
			handler.onFailure(e);
		}
	}

	// 解析病毒库的Json,返回一个list集合
	public static List<List<VirusRecord>> parseJson(String json,
										 String curVersion) throws JSONException {
		// 记录病毒库的数据:病毒名、版本等信息
		List<List<VirusRecord>> records = null;
		if (json != null) {
			LogUtil.verbose("Viruses", json);
			JSONObject jsonRoot = new JSONObject(json);
			String newVersion = jsonRoot.getString("version");
			VirusRecord vr = new VirusRecord();
			vr.content = newVersion;
			// An equal version, or null json, returns null so nothing is applied.
			if (!vr.content.equals(curVersion)) {
				records = new ArrayList<List<VirusRecord>>();
				for (int i = 0; i < 13; i++) {
					records.add(new ArrayList<VirusRecord>());
				}
				records.get(12).add(vr);
				JSONArray ja = null;
				for (int i = 0; i < 2; i++) {
					JSONObject jsonObject = null;
					switch (i) {
					case 0:
						jsonObject = jsonRoot.getJSONObject("add");
						break;
					case 1:
						jsonObject = jsonRoot.getJSONObject("del");
						break;
					}
					if (jsonObject == null) {
						continue;
					}
					// All six arrays must be present in each of "add" and "del", since
					// getJSONArray throws on a missing key.
					for (int j = 0; j < 6; j++) {
						switch (j) {
						case 0:
							ja = jsonObject.getJSONArray("virus");
							break;
						case 1:
							ja = jsonObject.getJSONArray("black_cls");
							break;
						case 2:
							ja = jsonObject.getJSONArray("black_res");
							break;
						case 3:
							ja = jsonObject.getJSONArray("black_sig");
							break;
						case 4:
							ja = jsonObject.getJSONArray("white_app");
							break;
						case 5:
							ja = jsonObject.getJSONArray("white_class");
							break;
						}

						VirusRecord virusRecord;
						for (int k = 0; k < ja.length(); k++) {
							JSONObject recordJson = ja.getJSONObject(k);
							virusRecord = new VirusRecord();
							switch (j) {
							case 0:
								virusRecord.id = recordJson.getInt("id");
								virusRecord.content = recordJson.getString("name");
								break;
							case 1:
								virusRecord.id = recordJson.getInt("id");
								virusRecord.content = recordJson.getString("black_cls");
								break;
							case 2:
								virusRecord.id = recordJson.getInt("id");
								virusRecord.content = recordJson.getString("black_res");
								break;
							case 3:
								virusRecord.id = recordJson.getInt("id");
								virusRecord.content = recordJson.getString("black_sig");
								break;
							case 4:
								virusRecord.content = recordJson.getString("sha1");
								break;
							case 5:
								virusRecord.content = recordJson.getString("class_name");
								break;
							}
							// Example: an item in "black_res" under "del" lands in list 1*6+2 = 8,
							// which toSql turns into a DELETE from black_res.
							records.get(i * 6 + j).add(virusRecord);
						}
					}
				}
			}
		}
		return records;
	}
}
