// Stand-in for the event-transport library's JobInfoSchedulerService (Firebase DataTransport, not
// served here): the JobService that runs scheduled event uploads. The app only finishes its jobs
// (i_2 kind 2, through JobService.jobFinished); the scheduling itself is the library's.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
}
