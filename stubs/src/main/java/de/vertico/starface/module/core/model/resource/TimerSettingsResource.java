// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model.resource;

import de.vertico.starface.module.core.model.TimerInterval;

public class TimerSettingsResource {

	private int multiplikator;
	private long startTime;
	private TimerInterval period;

	public int getMultiplikator() {
		return multiplikator;
	}

	public void setMultiplikator(int multiplikator) {
		this.multiplikator = multiplikator;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public TimerInterval getPeriod() {
		return period;
	}

	public void setPeriod(TimerInterval period) {
		this.period = period;
	}
}
