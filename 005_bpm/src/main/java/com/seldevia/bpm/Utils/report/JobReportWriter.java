/*
 * Produces the log and the report for one administration job run against a repository.
 * Construction opens a session and derives the tool name from the job object. It then fixes the
 * report and trace file paths under the server's log location, prepares the repository report
 * document and opens the local report file. Finally it records an in-progress status on the job
 * and writes a log header. While the job runs, callers send lines to the log or the report.
 * closeOut must come last: it sets the final status, closes the report file, uploads it to the
 * repository document and copies it into the log. Each repository step takes its own session from
 * the shared connection manager and releases it.
 */
package com.seldevia.bpm.Utils.report;

import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class JobReportWriter implements IReportWriter
	{
		private String				m_docbaseName;
		private String				m_loginUserName;
		private String				m_loginDomainName;
		private String				m_loginPassword;
		/**
		 * Id of the job object whose status is updated and whose object name gives the tool name.
		 */
		private IDfId				m_jobId;
		private int					m_methodTraceLevel 		= 0;
		/**
		 * Job object name with a leading dm_ removed; it names the report files and the repository
		 * report document.
		 */
		private String				m_ToolName;

		private String				m_reportFilename;
		private String				m_dmclTraceFileName;

		/**
		 * Id of the repository document that receives the report file in closeOut; set by
		 * initReportObj.
		 */
		private IDfId				m_reportObjId;
		private IDfTime				m_startDate;

		private DMCLTracer			m_dmclTracer;
		/**
		 * Local report file writer; it is null before init and after close, which turns
		 * emitLineToReport into a no-op.
		 */
		private PrintWriter			m_reportWriter;
		private PrintWriter			m_logWriter;

		private ConnectionManager	m_connMgr;

		/**
		 * The log writer must be set before init, because init already calls emitLine. Any failure
		 * in init or jobStarts propagates out of the constructor.
		 */
		public JobReportWriter(String docbaseName, String loginUserName, String loginDomainName, String loginPassword, int methodTraceLevel, IDfId jobId, PrintWriter outStream) throws Exception
			{
				m_docbaseName = docbaseName;
				m_loginUserName = loginUserName;
				m_loginDomainName = loginDomainName;
				m_loginPassword = loginPassword;
				m_methodTraceLevel = methodTraceLevel;
				m_jobId = jobId;

				if (outStream == null)
					throw new IllegalArgumentException("The outputStream is null");

				m_logWriter = outStream;

				// init must come before jobStarts, which reads the tool name and start date that
				// init sets.
				init();

				jobStarts();
			}

		/**
		 * Records the in-progress status on the job object, then writes the fixed header to the
		 * log writer only.
		 */
		private void jobStarts() throws Exception
			{
				String jobStatus = m_ToolName + " Tool In Progress at " + m_startDate.asString(Utility.DATE_PATTERN);
				setJobStatus(jobStatus);

				emitLine(jobStatus);
				emitLine("Job Log for System Administration Tool " + m_ToolName);
				emitLine("--------------------------------------------------------------");
				emitLine("");
				emitLine("This job log consists of three distinct parts:");
				emitLine("  1) All print statements from the execution of the job");
				emitLine("  2) The report for the tool which is saved as a separate document ");
				emitLine("     in the Docbase in /System/Sysadmin/Reports.");
				emitLine("  3) The trace file results from the trace API.");
				emitLine(" ");
				emitLine("Note: The report and trace file are also maintained under the Documentum ");
				emitLine("      log location in:");
				emitLine("      $DOCUMENTUM/dba/log/<docbase hex id>/sysadmin ");
				emitLine("");
				emitLine("      They are overwritten each time the job executes.");
				emitLine(" ");
				emitLine("Start of log:");
				emitLine("-------------");
			}

		/**
		 * Fields are filled in dependency order: the tool name is needed for the file names, and
		 * the file names for the report document and report file. The trace file name is needed
		 * for the tracer. The session is released in finally even when a step fails, and the
		 * failure propagates.
		 */
		private void init() throws Exception
			{
				m_connMgr = new ConnectionManager(m_docbaseName, m_loginUserName, m_loginDomainName, m_loginPassword);

				IDfSession s = m_connMgr.getSession(m_docbaseName);

				emitLine("Connected To " + m_docbaseName);

				try
					{
						// The start date is reused for the status texts, the report heading and
						// the duration computed in closeOut.
						m_startDate = new DfTime();
						m_ToolName = getJobNameNoDM_(s, m_jobId);

						initFileNames(s);

						initReportObj(s);

						initReportPrinteStream();

						initDMCLTracer();
					}
				finally
					{
						if (s != null)
							m_connMgr.release(s);
					}
			}

		/**
		 * Each line is flushed at once so the log stays current if the job stops early.
		 */
		@Override
		public void emitLine(String l)
			{
				if (m_logWriter != null)
					{
						m_logWriter.println(l);
						m_logWriter.flush();
					}
			}

		@Override
		public void emitLineToReport(String l)
			{
				if (m_reportWriter != null)
					{
						m_reportWriter.println(l);
						m_reportWriter.flush();
					}
			}

		/**
		 * Call once, after the job's work; it relies on every field set during construction.
		 */
		@Override
		public void closeOut(boolean ran_ok) throws Exception
			{
				IDfTime end_date = new DfTime();

				// Seconds are divided by 60 with truncation, so a 150 second run reports 2
				// minutes.
				long min_duration = Utility.timeDiff(m_startDate, end_date) / 60;

				String job_status;

				if (ran_ok)
					{
						job_status = m_ToolName + " Tool Completed at " + end_date.asString(Utility.DATE_PATTERN) + ". "
								+ "Total duration was " + min_duration + " minutes.";
					}
				else
					{
						emitLine("There was a problem, and the program aborted...");
						job_status = m_ToolName + " Tool was aborted at " + end_date.asString(Utility.DATE_PATTERN)
								+ ".  " + "View the job's report for details.";
					}

				emitLine(job_status);

				emitLine("Calling SetJobStatus function...");

				// Status failures are written to the report and the log and are not rethrown; this
				// runs before close, so those lines still reach the report file.
				setJobStatus(job_status);

				emitLineToReport("Report End  " + end_date.asString(Utility.DATE_PATTERN));

				// The report file is closed before uploading and copying so its content is
				// complete on disk.
				close();

				// Upload failures are logged and swallowed, so closeOut still copies the report
				// into the log.
				saveJobReportObject();

				emitLine("");

				emitLine("--- Start " + m_reportFilename + " report output ----");

				Utility.copy(m_reportFilename, m_logWriter);

				emitLine("--- End " + m_reportFilename + " report output ---");

				// Start and end markers appear only when tracing is enabled, but the tracer is
				// closed with the log writer either way. An error from it is logged, not thrown.
				if (m_dmclTracer != null)
					{
						try
							{
								if (m_dmclTracer.isTracingEnabled())
									{
										emitLine(" ");

										emitLine("--- Start " + m_dmclTraceFileName + " report output ---");
									}
								m_dmclTracer.close(m_logWriter, false);
								if (m_dmclTracer.isTracingEnabled())
									{
										emitLine("--- End " + m_dmclTraceFileName + " report output ---");
									}
							}
						catch (Exception e)
							{
								emitLine("Error closing DMCL trace. Error:" + e.getMessage());
							}
					}
			}

		/**
		 * After close, further report lines are silently dropped and a second close does nothing.
		 */
		@Override
		public void close()
			{
				if (m_reportWriter != null)
					{
						m_reportWriter.close();
						m_reportWriter = null;
					}
			}

		@Override
		public String getJobDir(IDfSession s) throws Exception
			{
				return getReportDirNameForJob(s);
			}

		/**
		 * Uploads the local report file as the document's content. A document checked out by
		 * initReportObj is checked in, and a newly created one is saved. Failures go to the log
		 * and are not rethrown.
		 */
		private void saveJobReportObject() throws Exception
			{
				IDfSession s = m_connMgr.getSession(m_docbaseName);

				try
					{
						IDfSysObject reportObj = (IDfSysObject) s.getObject(m_reportObjId);

						if (reportObj == null)
							throw new DfException("Failed to retrieve report object from id '"
									+ m_reportObjId.getId() + "'.");

						String textFormat = "text";
						// The content format is crtext when the server version string contains
						// Win, and text otherwise.
						if (s.getServerConfig().getString("r_server_version").indexOf("Win") != -1)
							textFormat = "crtext";

						reportObj.setFileEx(m_reportFilename, textFormat, 0, null);

						if (reportObj.isCheckedOut())
							reportObj.checkin(false, "");
						else
							reportObj.save();
					}
				catch (Exception e)
					{
						emitLine(e.getMessage());
						return;
					}
				finally
					{
						if (s != null)
							m_connMgr.release(s);
					}
			}

		/**
		 * Writes the text to the job's a_current_status attribute using its own session. Failures
		 * are reported to the report file and the log, then swallowed, so a status update never
		 * aborts the job.
		 */
		private void setJobStatus(String job_status) throws Exception
			{
				IDfSession s = m_connMgr.getSession(m_docbaseName);

				try
					{
						IDfPersistentObject j = s.getObject(m_jobId);

						if (j == null)
							throw new DfException("Failed to retrieve dm_job object from id '" + m_jobId.getId() + "'.");

						//set the job's status
						j.setString("a_current_status", job_status);

						j.save();
					}
				catch (Exception e)
					{
						emitLineToReport("Unable to update the a_current_status attribute of dm_job for error:");
						emitLineToReport(e.getMessage());
						emitLine("There was a problem updating the job object for " + m_ToolName + "...");
						return;
					}
				finally
					{
						if (s != null)
							m_connMgr.release(s);
					}
			}

		private void initReportPrinteStream() throws DfException
			{
				try
					{
						// FileWriter creates or truncates the file; any earlier copy was already
						// deleted in initFileNames.
						m_reportWriter = new PrintWriter(new FileWriter(m_reportFilename));

						emitLineToReport(m_ToolName + " Report For DocBase " + m_docbaseName + " As Of "
								+ m_startDate.asString(Utility.DATE_PATTERN));
						emitLineToReport("");
					}
				catch (IOException e)
					{
						throw new DfException("Failed to create job report file '" + m_reportFilename + "'. Error: "
								+ e.getMessage());
					}
			}

		private void initDMCLTracer() throws Exception
			{
				m_dmclTracer = new DMCLTracer(m_docbaseName, m_loginUserName, m_loginDomainName, m_loginPassword,
						m_methodTraceLevel, m_dmclTraceFileName);
			}

		/**
		 * Finds the report document named after the tool in /System/Sysadmin/Reports, creating it
		 * if absent. A new document gets an ACL when security_mode is acl, and group and world
		 * permits otherwise. An existing document is checked out here and stays checked out until
		 * saveJobReportObject checks it in.
		 */
		private void initReportObj(IDfSession s) throws Exception
			{
				IDfId folderId = s
						.getIdByQualification("dm_folder where any r_folder_path = '/System/Sysadmin/Reports'");
				if (folderId == null || folderId.isNull())
					throw new DfException("Unable to retrieve folder '/System/Sysadmin/Reports'.");

				IDfDocument doc = (IDfDocument) s.getObjectByQualification("dm_document where object_name = '"
						+ m_ToolName + "' and any i_folder_id = '" + folderId.toString() + "'");

				if (doc == null)
					{

						IDfTypedObject docbaseConfig = s.getDocbaseConfig();
						String securityMode = docbaseConfig.getString("security_mode");

						doc = (IDfDocument) s.newObject("dm_document");
						doc.setObjectName(m_ToolName);
						if (securityMode.equals("acl"))
							{
								doc.setACLDomain("dm_dbo");
								doc.setACLName("dm_acl_superusers");
							}
						else
							{
								doc.setGroupName("admingroup");
								doc.setGroupPermit(7);
								doc.setWorldPermit(1);
							}

						doc.link("/System/Sysadmin/Reports");
						doc.setFullText(false);
						doc.save();
					}
				else
					{
						doc.checkout();
						doc.setFullText(false);
					}

				if (doc == null)
					throw new DfException("Unable to create report object for job '" + m_ToolName + "'.");

				m_reportObjId = doc.getObjectId();
			}

		/**
		 * Both files are deleted up front so each run starts with fresh report and trace files;
		 * the result of delete is not checked.
		 */
		private void initFileNames(IDfSession s) throws Exception
			{
				String reportDirName = getReportDirNameForJob(s);

				m_reportFilename = getReportFileNameForJob(reportDirName, m_ToolName);
				File file = new File(m_reportFilename);
				if (file.exists())
					file.delete();

				m_dmclTraceFileName = getDMCLTraceFileNameForJob(reportDirName, m_ToolName);
				file = new File(m_dmclTraceFileName);
				if (file.exists())
					file.delete();
			}

		/**
		 * Builds location path, then 00 followed by the characters at indexes 2 to 7 of the server
		 * config id, then sysadmin, and creates that directory when needed.
		 */
		private static String getReportDirNameForJob(IDfSession s) throws Exception
			{
				String locName;
				IDfTypedObject serverConfig = s.getServerConfig();

				if (serverConfig == null)
					throw new DfException("Unable to retrieve server config object...");

				locName = serverConfig.getString("log_location");

				StringBuffer sb = new StringBuffer();
				sb.append(getLocation(s, locName));
				sb.append(File.separatorChar);
				sb.append("00");
				sb.append(serverConfig.getId("r_object_id").getId().substring(2, 8));
				sb.append(File.separatorChar);
				sb.append("sysadmin");

				File dir = new File(sb.toString());
				createDirectoryIfNotExists(dir);

				return sb.toString();
			}

		private static String getReportFileNameForJob(String dirName, String jobNameNoDM_) throws Exception
			{
				return dirName + File.separatorChar + jobNameNoDM_ + "Doc.txt";
			}

		private static String getDMCLTraceFileNameForJob(String dirName, String jobNameNoDM_) throws Exception
			{
				return dirName + File.separatorChar + jobNameNoDM_ + "Trace.txt";
			}

		/**
		 * A leading dm_ is stripped once, so dm_Example becomes Example, giving the files
		 * ExampleDoc.txt and ExampleTrace.txt.
		 */
		private static String getJobNameNoDM_(IDfSession s, IDfId jobId) throws Exception
			{
				IDfPersistentObject j = s.getObject(jobId);
				String jobNameNoDM_ = j.getString("object_name");
				if (jobNameNoDM_.startsWith("dm_"))
					jobNameNoDM_ = jobNameNoDM_.substring(3);
				return jobNameNoDM_;
			}

		/**
		 * Resolves a location object to its directory; when it names a mount point, that path is
		 * prefixed, so mount /data with location dba/log gives /data/dba/log. A missing object or
		 * blank path raises DfException.
		 */
		private static String getLocation(IDfSession s, String locName) throws Exception
			{
				IDfPersistentObject loc = s.getObjectByQualification("dm_location where object_name = '" + locName
						+ "'");

				if (loc == null)
					throw new DfException("Unable to retrieve '" + locName + "' location object.");

				String locPath = loc.getString("file_system_path");

				if (isNull(locPath))
					throw new DfException("Unable to retrieve '" + locName + "' location object file system path...");

				String mountPointName = loc.getString("mount_point_name");
				String mountPointPath = null;

				if (!isNull(mountPointName))
					{
						IDfPersistentObject mountPoint = s
								.getObjectByQualification("dm_mount_point where object_name = '" + mountPointName
										+ "'");

						if (mountPoint == null)
							throw new DfException("Unable to retrieve mount point id for '" + locName + "' location.");

						mountPointPath = mountPoint.getString("file_system_path");

						if (isNull(mountPointPath))
							throw new DfException("Unable to get mount point path for '" + locName + "' location.");
					}

				if (!isNull(mountPointPath))
					locPath = mountPointPath + File.separatorChar + locPath;

				return locPath;
			}

		/**
		 * Method for obtaining this job's DMCL trace file. The file may or may not exist,
		 * depending on whether or not tracing was turned on.
		 * @param s The session.
		 * @param jobId The job's object id.
		 * @return The DMCL trace file object.
		 */
		public static File getDMCLTraceFileForJob(IDfSession s, IDfId jobId) throws Exception
			{
				File result;

				// Recomputes the path an instance would use without creating a writer, and still
				// creates the report directory as a side effect.
				String jobNameNoDM_ = getJobNameNoDM_(s, jobId);
				String reportDirName = getReportDirNameForJob(s);
				String dmclTraceFileName = getDMCLTraceFileNameForJob(reportDirName, jobNameNoDM_);

				result = new File(dmclTraceFileName);

				return result;
			}

		/**
		 * Returns true for an existing readable and writable directory; otherwise mkdirs is tried
		 * twice. Because mkdirs returns false for an existing path, an existing but unwritable
		 * directory yields false. Null or blank paths yield false.
		 */
		public static boolean createDirectoryIfNotExists(File dirPath) throws Exception
			{
				boolean success = false;
				if ((dirPath != null) && dirPath.isDirectory() && dirPath.getAbsoluteFile().exists()
						&& dirPath.getAbsoluteFile().canRead() && dirPath.getAbsoluteFile().canWrite())
					success = true;
				else if ((dirPath != null) && (dirPath.getAbsolutePath().trim().length() > 0))
					{
						success = dirPath.mkdirs();
						if (!success)
							success = dirPath.mkdirs();
					}
				return success;
			}

		/**
		 * Null, empty and whitespace-only strings all count as null.
		 */
		private static boolean isNull(String str)
			{
				if (str == null)
					return true;

				str = str.trim();

				if (str.length() == 0)
					return true;

				return false;
			}
	}
