/*
 * Provides sine-shaped tween easing curves. IN starts slow and ends fast, OUT starts fast and ends
 * slow, and INOUT is slow at both ends.
 */
package unnamed;

import aurelienribon.tweenengine.TweenEquation;

public abstract class SineEasing extends TweenEquation {

	public static final SineEasing IN = new SineEasing() {

		@Override
		public final float compute(float t) {
			// At t=0 this gives 0, and at t=1 about 1, covering the range a tween equation maps.
			return (float) -Math.cos(t * 1.5707964f) + 1;
		}
		
		@Override
		public String toString() {
			return "Sine.IN";
		}
	};
	
	public static final SineEasing OUT = new SineEasing() {

		@Override
		public final float compute(float t) {
			return (float) Math.sin(t * 1.5707964f);
		}
		
		@Override
		public String toString() {
			return "Sine.OUT";
		}
	};
	
	public static final SineEasing INOUT = new SineEasing() {

		@Override
		public final float compute(float t) {
			return -0.5f * ((float) Math.cos(3.1415927f * t) - 1);
		}
		
		@Override
		public String toString() {
			return "Sine.INOUT";
		}
	};
}
