package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MG_UserMsgM;

import com.net.http.HttpRequester;

import java.util.List;

/**
 * Reacts to the newest real-time pop message when the work mode is 1. It shows a disconnect
 * status, logs a location, or fetches a voice record that was awaited.
 */
class GooglePopMessageCallBack implements BaseFragment.ActionCallBack {
	final GoogleMapFragment fragment;

	GooglePopMessageCallBack(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean call() {
		boolean result = true;
		List messages;
		MG_UserMsgM message;
		if (!(this.fragment.isHidden())) {
			// Returns false only when no message list is present.
			messages = (List) this.fragment.getRealTimeData().get("realTimeUpdatePopMessages");
			if (messages != null) {
				// Only the last message in the list is inspected.
				message = (MG_UserMsgM) messages.get(-1
						+ messages.size());
				if (this.fragment.workMode == 1) {
					if ("[SHX520_0088_Bluetooth_disconnect]"
							.equals(message.getDesc())) {
						this.fragment.statusView
								.showStatus(2131230936, 0L, null, true);
					}
					if ("[SHX520_004_Location]".equals(message
							.getDesc())) {
						this.fragment.logger.debug(
								this.fragment.logTag, "宝贝定位成功!");
					} else if ("[SHX520_434B_Voice]"
							.equals(message.getDesc())) {
						this.fragment.logger.debug(
								this.fragment.logTag, "设备录音成功!");
						// Downloads only if the record button's tag, which must hold a Boolean,
						// says a record is awaited.
						if (((Boolean) this.fragment.recordButton
								.getTag(2131558674))
								.booleanValue()) {
							// 下载并播放录音
							this.fragment.statusView
									.showStatus(2131230907, 0L, null, false);

							// The requester is created on first use and reused afterwards.
							if (this.fragment.httpRequester == null)
								this.fragment.httpRequester = new HttpRequester();

							StringBuilder urlBuilder = new StringBuilder(
									String.valueOf(ManbuConfig.RECORED_URL_BEFORE));

							// The message context is used in both the URL and the local file name.
							// Context "abc" gives the URL prefix + "abc" and the file RECORED_DIR
							// + "abc.awr".
							String url = urlBuilder.append(
									message.getContext()).toString();

							this.fragment.recordPath = ManbuConfig.RECORED_DIR
									+ message.getContext()
									+ ".awr";
							this.fragment.httpRequester.fetchFile(
									url,
									this.fragment.recordPath,
									true, true,
									new GoogleRecordDownloadCallback(this));
						}
					}
				}
			} else {
				result = false;
			}
		}
		return result;
	}
}
